package app.log;

public class FontLoader {
}
