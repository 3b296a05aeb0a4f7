package app.core.data.model;

// A row of resume: a = id, b = player ("EXO"/"VLC"), c = stream key, d = position in ms.
public class ResumeItem {
    public String a, b, c, d;
}
