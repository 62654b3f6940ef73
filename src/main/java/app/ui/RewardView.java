package app.ui;

public class RewardView {
}
