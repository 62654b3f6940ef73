package app.ui;

public class StateView {
}
