package cn.com.gallelia.ttfs.events;

/** Posted on EventBus when a car has been rented; the main screen closes its drawer. */
public class RentEvent {
}
