package app.core.data.model;

// A row of episode: a = id, b = stream key, c = status ("yes").
public class WatchedItem {
    public String a, b, c;
}
