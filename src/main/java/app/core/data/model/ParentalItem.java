package app.core.data.model;

// A row of parental_control_tv/_vod/_series: a = id, b = category id, c = user id.
public class ParentalItem {
    public String a, b, c;
}
