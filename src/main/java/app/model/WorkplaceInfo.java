/*
 * Plain mutable holder for a workplace's name, id, address and hours, each with a getter and
 * setter; fields never set stay null, or zero for hours.
 */
package app.model;

public class WorkplaceInfo {
    String name;
    String id;
    String address;
    int hours;

    public String getId(){
        return id;
    }

    public String getAddress(){
        return address;
    }

    public String getName(){
        return name;
    }

    public int getHours(){
        return hours;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setHours(int hours){
        this.hours = hours;
    }

}
