package app.core.data.model;

// A row of fav: a = stream or series id, b = type ("live"/"series"), c = user id.
public class FavouriteItem {
    public String a, b, c;
}
