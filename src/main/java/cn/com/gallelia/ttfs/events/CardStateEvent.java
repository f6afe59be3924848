package cn.com.gallelia.ttfs.events;

/** Posted on EventBus when the member has submitted identity verification; the review state changed. */
public class CardStateEvent {
}
