package app.web;

public class WebContentView {
}
