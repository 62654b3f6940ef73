package com.telbeno.wac.model.weather;

import gd.a_2;
import gd.c_2;

import java.util.ArrayList;

/**
 * Every field stays null until set.
 */
public class Weather {

	@a_2
    @c_2("coord")
    private coord coord;
    @a_2
    @c_2("main")
    private main main;
    /**
     * Starts null, and getWeather returns this same list rather than a copy. Callers must
     * null-check it, and their edits change this object.
     */
    @a_2
    @c_2("weather")
    private ArrayList<weathervalues> weather = null;


    /**
     * 
     * @return
     *     The coord
     */
    public coord getCoord() {
        return coord;
    }

    /**
     * 
     * @return
     *     The main
     */
    public main getMain() {
        return main;
    }

    /**
     * 
     * @return
     *     The weather
     */
    public ArrayList<weathervalues> getWeather() {
        return weather;
    }

    /**
     * 
     * @param coord
     *     The coord
     */
    public void setCoord(coord coord) {
        this.coord = coord;
    }

    /**
     * 
     * @param main
     *     The main
     */
    public void setMain(main main) {
        this.main = main;
    }

    /**
     * 
     * @param weather
     *     The weather
     */
    public void setWeather(ArrayList<weathervalues> weather) {
        this.weather = weather;
    }

}
