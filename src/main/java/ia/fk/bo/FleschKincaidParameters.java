package ia.fk.bo;

/**
 * Which of the two Flesch-Kincaid scores are wanted. The experiment computes both either way.
 */
public class FleschKincaidParameters
{
    private final boolean calculateReadingEase;
    private final boolean calculateGradeLevel;
    
    public FleschKincaidParameters(final boolean calculateReadingEase, final boolean calculateGradeLevel)
    {
        this.calculateReadingEase = calculateReadingEase;
        this.calculateGradeLevel = calculateGradeLevel;
    }
}
