package app.core.data.model;

// An account row of user_history; url, user name and password are stored as given (encrypted by the caller).
public class UserInfo {
    public String id, serverUrl, username, password;
}
