package app.log;

public class ButtonStyler {
}
