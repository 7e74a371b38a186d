package ia.pca;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;
import org.apache.commons.math3.stat.StatUtils;

/**
 * Principal component analysis of a matrix whose rows are observations (segments) and whose
 * columns are variables (words). Each column is centred and, for CORRELATION, divided by its
 * sample standard deviation; the components are the right singular vectors of the result.
 */
public class PCA {

    public enum CovarianceType {
        COVARIANCE, CORRELATION
    }

    private final RealMatrix transformedData;

    private final RealVector variance;

    public PCA(RealMatrix data, PCA.CovarianceType type, int numberOfComponents) {
        RealMatrix centred = data.copy();
        for (int j = 0; j < centred.getColumnDimension(); j++) {
            double[] column = centred.getColumn(j);
            double mean = StatUtils.mean(column);
            // StatUtils.variance divides by n - 1.
            double scale = type == CovarianceType.CORRELATION ? Math.sqrt(StatUtils.variance(column, mean)) : 1;
            for (int i = 0; i < column.length; i++) {
                // A constant column stays all zeros rather than 0 / 0.
                centred.setEntry(i, j, scale > 0 ? (column[i] - mean) / scale : 0);
            }
        }
        // Singular values come in non-increasing order; each squared is proportional to the
        // variance its component explains.
        SingularValueDecomposition svd = new SingularValueDecomposition(centred);
        double[] singularValues = svd.getSingularValues();
        double total = 0;
        for (double s : singularValues)
            total += s * s;
        variance = new ArrayRealVector(numberOfComponents);
        for (int i = 0; i < numberOfComponents; i++)
            variance.setEntry(i, 100 * singularValues[i] * singularValues[i] / total);
        // Scores keep the row order of data.
        transformedData = centred.multiply(svd.getV().getSubMatrix(0,
                centred.getColumnDimension() - 1, 0, numberOfComponents - 1));
    }

    /**
     * One row per observation, one column per component.
     */
    public RealMatrix getTransformedData() {
        return transformedData;
    }

    /**
     * Percentage of the total variance that each component explains.
     */
    public RealVector getVariance() {
        return variance;
    }
}
