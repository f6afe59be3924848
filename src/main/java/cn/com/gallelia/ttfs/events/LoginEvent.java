package cn.com.gallelia.ttfs.events;

/** Posted on EventBus when a member logs in. */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }
}
