package utils;

/** Stand-in for the gateway utilities' queue type, which the connector only receives. */
public class BlockQueue {
}
