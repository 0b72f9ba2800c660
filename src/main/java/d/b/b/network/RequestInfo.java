package d.b.b.network;

/**
 * The request that a NetworkResponse answers (a NetworkRequest).
 */
public interface RequestInfo {
}
