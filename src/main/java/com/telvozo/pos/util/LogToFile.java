/*
 * Writes the application's log records to one XML log file and looks up the machine's TeamViewer
 * ID. log lazily attaches a single appending FileHandler to a shared Logger, then picks a
 * java.util.logging level from a string constant; severe entries also go to Sentry.
 * getTeamViewerId asks PowerShell for the ID once and caches the answer, or a fallback text, in
 * AppLocal.TEAMVIEWER_ID.
 */
package com.telvozo.pos.util;

import com.telvozo.pos.forms.AppLocal;
import com.profesorfalken.jpowershell.PowerShell;
import com.profesorfalken.jpowershell.PowerShellResponse;

import fr.brivevio.procaisse.log.SentryLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogToFile {
    protected final static Logger  logger = Logger.getLogger("PROCAISSE_LOG : 8.0.39");
    /**
     * In portable mode the folder is the working directory made absolute; otherwise it is the
     * user's home, with procaisse-properties/procaisse_log.xml appended.
     */
    public static String logFile = (AppLocal.IS_APP_PORTABLE?Paths.get(".").toAbsolutePath().normalize().toString():SystemUtils.SYS_USER_HOME) + File.separator+ "procaisse-properties"+File.separator + "procaisse_log.xml";
    public static final String LEVEL_SEVERE = "severe";
    private static SentryLogger mSentryLogger = SentryLogger.getInstance();
    public static final String LEVEL_WARNING = "LEVEL_WARNING";
    public static final String LEVEL_INFO = "LEVEL_INFO";
    public static final String LEVEL_CONFIG = "config";
    public static final String LEVEL_FINE = "fine";
    public static final String LEVEL_FINER = "finer";
    public static final String LEVEL_FINEST = "finest";
    private static FileHandler fh = null;

    public static void log(String level,String msg , Exception ex) {
        try {
            // The first call opens the file in append mode and attaches it; later calls reuse the
            // same handler, so records from every call land in one file.
            if(fh == null){
                fh = new FileHandler(logFile,true);
                logger.addHandler(fh);
            }
            // Levels are matched by string value, so callers should pass these constants; a null
            // level makes the switch throw NullPointerException, which is not caught here.
            switch (level) {
                case LEVEL_SEVERE:
                    // Severe entries log the exception's own message and ignore msg.
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    mSentryLogger.log(ex);
                    break;
                case LEVEL_WARNING:
                    logger.log(Level.WARNING, msg, ex);
                    break;
                case LEVEL_INFO:
                    // Info messages are echoed to the console only for a logged-in user whose role
                    // is "0".
                    if (AppLocal.user != null && AppLocal.user.getRole().equals("0")) {
                        System.out.println(msg);
                    }
                    // Level.OFF has the highest severity value, so these records pass every logger
                    // threshold except OFF itself.
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_CONFIG:
                    logger.log(Level.OFF, msg, ex);
                    break;
                case LEVEL_FINE:
                case LEVEL_FINER:
                case LEVEL_FINEST:
                    logger.log(Level.OFF, msg, ex);
                    break;
                default:
                    logger.log(Level.OFF, msg, ex);
                    break;
            }
        } catch (SecurityException ex1) {
            logger.log(Level.SEVERE,ex.getMessage(), ex1);
        } catch (IOException ex1) {
            Logger.getLogger(LogToFile.class.getName()).log(Level.SEVERE, null, ex1);
        }
    }

    public static String getTeamViewerId() {
        // The result is cached, including the fallback text, so PowerShell runs at most once per
        // process unless the field is reset elsewhere.
        if (AppLocal.TEAMVIEWER_ID == null) {
            String command = "if(Test-Path -Path HKLM:\\SOFTWARE\\TeamViewer) {(Get-ItemProperty -Path HKLM:\\SOFTWARE\\TeamViewer).ClientID}" +
                    " if(Test-Path -Path HKLM:\\SOFTWARE\\Wow6432Node\\TeamViewer){(Get-ItemProperty -Path HKLM:\\SOFTWARE\\Wow6432Node\\TeamViewer).ClientID}";
            PowerShellResponse response = PowerShell.executeSingleCommand(command);
            if (response != null && response.getCommandOutput() != null && !response.getCommandOutput().isEmpty()) {
                System.out.println("++++++++++++ response.getCommandOutput() : "+response.getCommandOutput());
                String temviewer_id = response.getCommandOutput();
                // The lookahead splits before each non-digit, so the first piece is the leading
                // run of digits; for output "123456789\r\n" it is "123456789", and if both
                // registry keys exist the first ID printed wins.
                String[] result = temviewer_id.split("(?=\\D)");
                if (result.length > 0 && StringUtils.isNumber(result[0].trim())) {
                    AppLocal.TEAMVIEWER_ID = result[0].trim();
                } else {
                    AppLocal.TEAMVIEWER_ID = "NON DEFINI";
                }

            }else{
                AppLocal.TEAMVIEWER_ID = "NON DEFINI";
            }
        }
        return AppLocal.TEAMVIEWER_ID;
    }
}
