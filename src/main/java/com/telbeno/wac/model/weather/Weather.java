/*
 * Gson target for a weather reply: the JSON keys "coord", "main" and "weather" fill the three
 * fields by their @SerializedName values. The getters and setters read or replace those fields
 * with no copying or checks, so callers share the stored objects and list.
 */
package com.telbeno.wac.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Weather {

	@Expose
    @SerializedName("coord")
    private coord coord;
    @Expose
    @SerializedName("main")
    private main main;
    /**
     * Starts null, so a reply without a "weather" array leaves getWeather returning null rather
     * than an empty list.
     */
    @Expose
    @SerializedName("weather")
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
