/*
 * Turns word frequencies per text segment into a matrix of percentages, and draws
 * principal-component scores as a JFreeChart scatter plot. initdata must run first. It fills both
 * the matrix, which GetRawMatrix returns, and the segment names that label the plot. ShowPlot then
 * expects a score matrix whose rows follow those same segments in the same order.
 */
package ia.pca;

import ia.bo.TextWordFrequencySegment;

import java.awt.Color;
import java.util.List;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PCAHelper {
    /**
     * Segments are rows and chosen words are columns; row i belongs to segmentnames[i].
     */
    RealMatrix rawdata;
    String[] segmentnames;

    public void initdata(List<String> usersWordList, List<TextWordFrequencySegment> freqseg){
        
        segmentnames = new String[freqseg.size()];
        
        double mat[][] = new double[freqseg.size()][usersWordList.size()];
        
        for (int i = 0; i < freqseg.size(); i++){
            
            segmentnames[i] = freqseg.get(i).getShortName();
            
            for (int j = 0; j < usersWordList.size(); j++){
                double frequency = freqseg.get(i).getWordFrequency(usersWordList.get(j));
                // Each cell is the word's share of the segment as a percentage: 5 occurrences in a
                // 200-word segment give 5 * 100 / 200 = 2.5. A word count of zero gives infinity,
                // or NaN when the frequency is also zero.
                double proportion = (frequency * 100) / freqseg.get(i).getWordCount();
                mat[i][j] = proportion;
            }
        }
        
        rawdata = MatrixUtils.createRealMatrix(mat);
    }
    
    public RealMatrix GetRawMatrix(){
        return rawdata;
    }

    public void ShowPlot(RealMatrix PCs, RealVector pcav){
        
        XYDataset dataset = createDataset(PCs);
        // Only the first two columns of PCs are plotted. Only the first two entries of pcav are
        // read, and they appear in the axis labels to two decimals with a percent sign, so both
        // need at least two.
        JFreeChart chart = ChartFactory.createScatterPlot(
                "Intelligent Archive PCA", 
                "PCA 1 (" + String.format("%.2f", pcav.getEntry(0)) + "%)", 
                "PCA 2 (" + String.format("%.2f", pcav.getEntry(1)) + "%)", dataset);
        
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(new Color(235,235,235));        
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        plot.setDomainGridlinePaint(new Color(255,255,255));
        plot.setRangeGridlinePaint(new Color(255,255,255));
        
        ChartFrame frame = new ChartFrame("First", chart);

        frame.pack();
        frame.setVisible(true);
    }
    
    public void ShowVPlot(RealVector pcav){
        
    }
    
    public void ShowLoadingPlot(double[][] PCs){
        
    }
    
    // consecutive rows with the same segment name share one series
    private XYDataset createDataset(RealMatrix PCs){
        XYSeriesCollection dataset = new XYSeriesCollection();
        
        String currentname = "";
        XYSeries series = null;
        
        // PCs needs no more rows than segmentnames has entries, since each row looks up its name
        // by the same index.
        for (int i = 0; i < PCs.getData().length; i++){
            if (!currentname.equals(segmentnames[i])){
                series = new XYSeries(segmentnames[i]);
                dataset.addSeries(series);
            }
            
            series.add(PCs.getEntry(i, 0), PCs.getEntry(i, 1));
            
            currentname = segmentnames[i];
        }
            
        return dataset;
    }

    

}
