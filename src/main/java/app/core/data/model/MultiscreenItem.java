package app.core.data.model;

// Columns 2..9 of multiscreen: a = screen, b = stream id, c = name, d = icon, e = url, f = EPG id, g = category id, h = user id.
public class MultiscreenItem {
    public String a, b, c, d, e, f, g, h;
}
