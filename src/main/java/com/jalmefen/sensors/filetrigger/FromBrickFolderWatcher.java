package com.jalmefen.sensors.filetrigger;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.jalmefen.util.global.comperator.FileCreatedTimeStampComperator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Watches the folder the gateway writes its answers and events into (filetrigger.dir.frombrick).
 * Each complete file, oldest first, goes to FileMonitorSingleton.processFileAsDataPushEvent with
 * the full brick list and is then removed. A file the code rejects is moved into the sub-folder
 * "rejected", so it does not stop the next one.
 */
public class FromBrickFolderWatcher extends Thread
{
	private static Logger logger = Logger.getLogger(FromBrickFolderWatcher.class.getName());

	// A file is taken once it has not changed for this long, so a file still being written waits.
	private static final long COMPLETE_AFTER_MILLIS = 1000L;
	private static final long POLL_MILLIS = 1000L;

	private final File folder;
	private volatile boolean running = true;

	public FromBrickFolderWatcher(String folder)
	{
		super("frombrick-watcher");
		this.folder = new File(folder);
		// A daemon thread, so a running watcher does not keep the JVM from exiting.
		this.setDaemon(true);
	}

	public void run()
	{
		logger.info("WATCHING FOLDER [" + folder + "]");
		while (running)
		{
			this.processFolder();
			try
			{
				Thread.sleep(POLL_MILLIS);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop at once, even while running is still true. The
				// interrupt flag is not set again here.
				break;
			}
		}
		logger.info("STOPPED WATCHING FOLDER [" + folder + "]");
	}

	/**
	 * Hands every complete file of the folder, oldest first, to the file monitor. Names starting
	 * with a dot are files still being written.
	 */
	public void processFolder()
	{
		long completeBefore = System.currentTimeMillis() - COMPLETE_AFTER_MILLIS;
		// With the time at 10000 ms, only files last changed before 9000 ms are taken. listFiles
		// gives null when the folder is missing or cannot be read.
		File[] files = folder.listFiles(f -> f.isFile() && !f.getName().startsWith(".") && f.lastModified() < completeBefore);
		if (files == null)
		{
			logger.error("ERROR: THE FOLDER filetrigger.dir.frombrick [" + folder + "] CAN NOT BE READ - CHECK FILESYSTEM!!");
			return;
		}
		Arrays.sort(files, new FileCreatedTimeStampComperator());
		// running is checked before each file, so shutdown stops the loop after the file in hand.
		for (int i = 0; i < files.length && running; i++)
		{
			File file = files[i];
			try
			{
				// The brick list is read again for every file.
				FileMonitorSingleton.getInstance().processFileAsDataPushEvent(file.getAbsolutePath(), new BricksFacade().findAllBricks());
				// A file is only removed after the monitor returns without a RuntimeException. Any
				// other Throwable ends the thread and leaves the file in place.
				file.delete();
			}
			catch (RuntimeException e)
			{
				File rejected = new File(folder, "rejected");
				logger.error("ERROR: FILE [" + file + "] REJECTED - MOVED TO [" + rejected + "]", e);
				try
				{
					rejected.mkdirs();
					// REPLACE_EXISTING lets a later rejected file with the same name overwrite an
					// earlier one.
					Files.move(file.toPath(), rejected.toPath().resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
				}
				catch (IOException io)
				{
					logger.error("ERROR: CAN NOT MOVE FILE [" + file + "] TO [" + rejected + "]", io);
				}
			}
		}
	}

	/**
	 * Stops the loop after the file in hand and waits for it.
	 */
	public void shutdown()
	{
		running = false;
		try
		{
			this.join();
		}
		catch (InterruptedException e)
		{
			// Sets the interrupt flag again, so the caller still sees the interrupt.
			Thread.currentThread().interrupt();
		}
	}
}
