/*
 * Opens a PDF that ships as a classpath resource in the desktop's default viewer, copying it to a
 * temp file the first time. openOperationRegulations shows the glasspane, then a SwingWorker looks
 * up the resource name through Internationalizer and does the copy off the event thread. Its
 * done() opens the resulting URI and removes the glasspane whether or not that worked. The temp
 * file URI is cached in a static field guarded by the class lock, so later calls reuse the same
 * file.
 */
package za.co.sb.core.client.dashboard.javafx.tiles.util;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.platform.common.utils.io.IOUtils;

public class OperationRegulationUtils
{
    private static final Logger log = LogFactory.getInstance(OperationRegulationUtils.class.getName());
    /**
     * Cached URI of the copied file. It stays null until a copy succeeds and is read and written
     * only while holding the class lock.
     */
    private static URI tempFileUri;

    public static void openOperationRegulations()
    {
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        SwingWorkerExecutor.execute(new SwingWorker<URI, Void>()
        {
            @Override
            protected URI doInBackground() throws Exception
            {
                // Locking on the class makes a second quick call wait for the first copy and then
                // reuse its URI instead of copying again.
                synchronized(OperationRegulationUtils.class)
                {
                    if(tempFileUri == null)
                    {
                        tempFileUri = copyResourceToTempFile(Internationalizer.getInstance().retrieveValue("gINIoperationRegulationsFileName"));
                    }
                    return tempFileUri;
                }
            }

            @Override
            protected void done()
            {
                try
                {
                    URI result = get();
                    // A null result means the resource was not found. Nothing is opened, and
                    // finally still clears the glasspane.
                    if(Desktop.isDesktopSupported() && result != null)
                    {
                        Desktop.getDesktop().browse(result);
                    }
                }
                catch(InterruptedException ex)
                {
                    // Restores the interrupt flag that get() cleared, so code further up the event
                    // thread can still see it.
                    Thread.currentThread().interrupt();
                    log.warn(ex.getMessage(), ex);
                }
                catch(ExecutionException | java.io.IOException ex)
                {
                    log.warn(ex.getMessage(), ex);
                }
                finally
                {
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                }
            }
        });
    }

    private static URI copyResourceToTempFile(String resourceName) throws IOException
    {
        InputStream resourceStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
        // For a missing resource the cached URI is returned, which from the only caller is still
        // null, so the next open tries again.
        if(resourceStream == null)
        {
            return tempFileUri;
        }

        // The stream is closed whether or not the temp file is made and filled.
        try
        {
            File tempFile = File.createTempFile("Legal_Operation_Guide", ".pdf");
            // The copy is removed when the JVM exits normally, and the cached URI points at it
            // until then.
            tempFile.deleteOnExit();

            // REPLACE_EXISTING is needed because createTempFile has already made an empty file at
            // this path, and a plain copy would throw FileAlreadyExistsException.
            Files.copy(resourceStream, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

            return tempFile.toURI();
        }
        finally
        {
            IOUtils.close(resourceStream);
        }
    }

    /**
     * Throws so that even reflective construction fails; the class is used only through its static
     * method.
     */
    private OperationRegulationUtils()
    {
        throw new UnsupportedOperationException(OperationRegulationUtils.class.getName() + " should not be constructed!");
    }
}
