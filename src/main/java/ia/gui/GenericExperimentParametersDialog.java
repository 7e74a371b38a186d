/*
 * Lets callers obtain reading parameters from any experiment dialog.
 */
package ia.gui;

import ia.bo.TextReaderParameters;

public interface GenericExperimentParametersDialog
    {
    TextReaderParameters getTextReaderParameters() throws Exception;
    }
