package app.carousel;

public class CarouselView {
}
