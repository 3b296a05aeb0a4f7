package app.core.data.model;

// A series as the series lists show it.
public class SeriesItem {
    public String num, name, seriesId, cover, plot, cast, director, genre, releaseDate, lastModified, rating, rating5Based,
            backdropPath, youtubeTrailer, episodeRunTime, categoryId;
}
