package app.log;

public interface HubListener {
}
