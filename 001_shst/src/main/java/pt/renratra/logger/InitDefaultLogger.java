/*
 * Routes ErrorLogger output to the standard-output logger from construction until clean stops it.
 */
package pt.renratra.logger;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.logger.StdoutLogger;

public class InitDefaultLogger {
        
    /** Creates a new instance of InitDefaultLogger */
    public InitDefaultLogger() {
        ErrorLogger.initializeLogger(StdoutLogger.LOGGER);
    } 
    
    public void clean() {
    	ErrorLogger.stopLogger();
    }
}
