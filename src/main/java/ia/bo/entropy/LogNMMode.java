package ia.bo.entropy;

/**
 * The segments over which the log N/M word weights are counted: the comparison segments, the
 * reference segments, or both.
 */
public enum LogNMMode {
    COMPARISON, REFERENCE, UNION
}
