package ia.pca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.junit.jupiter.api.Test;

public class PCATest {

    /**
     * Columns x = (1, 2, 3), y = (1, 3, 2), a constant and 2x. Standardised, their correlation
     * matrix has r(x, y) = 1/2 and r(x, 2x) = 1, so the components (1, t, 0, 1) solve
     * t^2 + 2t - 2 = 0 with eigenvalue 2 + t/2 out of a total of 3.
     */
    @Test
    void correlationComponentsOfMoreWordsThanSegments() {
        RealMatrix data = MatrixUtils.createRealMatrix(new double[][] { { 1, 1, 5, 2 }, { 2, 3, 5, 4 },
                { 3, 2, 5, 6 } });
        PCA pca = new PCA(data, PCA.CovarianceType.CORRELATION, 2);
        double[] roots = { Math.sqrt(3) - 1, -1 - Math.sqrt(3) };
        RealMatrix scores = pca.getTransformedData();
        assertEquals(3, scores.getRowDimension());
        assertEquals(2, scores.getColumnDimension());
        for (int c = 0; c < 2; c++) {
            double t = roots[c];
            assertEquals(100 * (2 + t / 2) / 3, pca.getVariance().getEntry(c), 1e-9);
            // Standardised rows: (-1, -1, 0, -1), (0, 1, 0, 0), (1, 0, 0, 1); a component's sign is
            // arbitrary.
            double norm = Math.sqrt(2 + t * t) * Math.signum(scores.getEntry(2, c));
            assertEquals((-2 - t) / norm, scores.getEntry(0, c), 1e-9);
            assertEquals(t / norm, scores.getEntry(1, c), 1e-9);
            assertEquals(2 / norm, scores.getEntry(2, c), 1e-9);
        }
    }
}
