/*
 * Exports every row of the brick-and-value view to a timestamped text file in the download folder,
 * then replaces that file with a zip archive of it. createDownload first calls createTXTFile,
 * which counts the rows and fetches them page by page from BrickAndValueViewFacade. Each page is
 * appended to the file and a progress update is written through JSONFileUpdate. zipDataFile then
 * packs the text file into a single-entry zip and deletes the text file through deleteFile.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.tortario.serverside.hibernate.facade.BrickAndValueViewFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.hibernate.implementation.Brickandvaluev;
import com.jalmefen.sensors.util.TimeStampProducer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Writes all brick values page by page into a text file in the download folder
 * and zips it.
 */
public class PrepareDataDownload implements Serializable {

   //--------------------------------------------------------------------- STATICS

   private static final long serialVersionUID = 174412154927290213L;

   private static Logger logger = Logger.getLogger(PrepareDataDownload.class);   

   //----------------------------------------------------------------- CONSTRUCTOR
   
   public PrepareDataDownload() {    
   }

   /**
    * Synchronized, so calls on the same instance run one after another and do not append to or zip
    * files at the same time.
    */
   public synchronized void createDownload() {
      logger.info("--> PrepareDataDownload.createDownload()");
      String filename = createTXTFile();
      logger.info("ZIP FILE: "+ filename);
      zipDataFile(filename);
      logger.info("<-- PrepareDataDownload.createDownload()");
   }

   private String createTXTFile() {
      // now marks the start of the export and is passed unchanged to every progress update. The
      // file name carries a timestamp in the configured time zone.
      Timestamp now = new Timestamp(new Date().getTime());
      String ts = TimeStampProducer.createTimestampWithTimeZone(
            PropertiesFileReader.getInstance().get3LetterTimeZoneCode(), "yyyyMMdd_HH_mm_ss");
      String filename = "BRICKVALUES_"+ts+".txt";
      long c = countAllBrickandValue();
      JSONFileUpdate updater = new JSONFileUpdate();
      int prePagesize = PropertiesFileReader.getInstance().
            getPropertyAsInt("preparedatadownload.pagingsize");
      // The configured page size is raised to at least DOWNLOAD_PAGESIZE, so a missing or
      // too-small setting cannot give tiny pages.
      if (prePagesize < CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE) {
         prePagesize = CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE;
      }      
      int pagesize = prePagesize;
      // Integer division plus the extra loop round covers the remainder. With 2500 rows and page
      // size 1000, rounds is 2 and pages start at 0, 1000 and 2000. When the count is an exact
      // multiple, the last page starts at the row count itself.
      int rounds = new Long(c).intValue() / pagesize;      
      for (int i=0; i<rounds+1; i++) {
         logger.info(i + " ----------------------------------------------------------------------------------------------------------------------------------------------------");
         int startpos = pagesize*i;
         List<Brickandvaluev> chunk = nextPage(startpos, pagesize);
         // Every page is appended to the same file name, so pages must be written in order for the
         // file to keep page order.
         writeChunkToFile(chunk, filename);
         // Progress is reported after each page with the current round index i out of rounds.
         updater.updateDownloadProgressCounterJSONFile(
            1, 0, rounds, i, now, filename);
      }
      return filename;
   }

   //------------------------------------------------------------------------------
   //DOWNLOAD TO TXT FILE BACK TO CLIENT
   //------------------------------------------------------------------------------
   
   private long countAllBrickandValue() {
      BrickAndValueViewFacade bavv = new BrickAndValueViewFacade();
      long retval = bavv.countAll();
      return retval;
   }

   private List<Brickandvaluev> nextPage(int startpos, int pagesize) {
      BrickAndValueViewFacade bavv = new BrickAndValueViewFacade();
      List<Brickandvaluev> chunk = bavv.pageThrough(startpos, pagesize);
      return chunk;
   }

   private void writeChunkToFile(List<Brickandvaluev> chunk, String filename) {
      try {
         String toFile = "";
         Iterator<Brickandvaluev> chunk_it = chunk.iterator();

         while (chunk_it.hasNext()) {
            Brickandvaluev elem = chunk_it.next();
            // Each record is prefixed with "\n\r", so the file starts with that separator and has
            // none after the last record.
            toFile += "\n\r"+elem.toString();
         }
         // A new append-mode writer is opened and closed for each chunk, so nothing stays open
         // between pages.
         BufferedWriter bw = prepareFile(filename);

         try {
            bw.write(toFile);
            bw.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
         // Pauses 3 ms after each chunk. An InterruptedException from the pause is caught by the
         // outer catch.
         Thread.sleep(3);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the file on first use and returns a writer that appends to it. It returns null if an
    * IOException occurs.
    */
   private BufferedWriter prepareFile(String filename) {
      BufferedWriter bw = null;
      try {
         String docroot = getDownloadDir(); 
         File file = new File(docroot+ System.getProperty("file.separator") + filename);

         if (!file.exists()) {
            file.createNewFile();
         }

         // The true flag opens the file in append mode, so later chunks add to the file instead of
         // overwriting it.
         FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
         bw = new BufferedWriter(fw);

      } catch (IOException e) {
         e.printStackTrace();
      }
      return bw;
   }

   /**
    * The configured folder name is appended directly to DOC_ROOT_PRESENTATION without a separator.
    * Callers add the separator before the file name.
    */
   private String getDownloadDir() {
      String directory = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
      directory += PropertiesFileReader.getInstance().getProperty("downloaddata.foldername");
      return directory;
   }

   private void zipDataFile(String filename) {
      // The text file is copied into the archive in blocks of up to 1024 bytes.
      byte[] buffer = new byte[1024];
      String docroot = getDownloadDir(); 
      String filenameanddir = docroot+ System.getProperty("file.separator") + filename;
      String filenamezip = filename+".zip";
      String filenamezipanddir = docroot+ System.getProperty("file.separator") + filenamezip;
      
      try{
         FileOutputStream fos = new FileOutputStream(filenamezipanddir);
         ZipOutputStream zos = new ZipOutputStream(fos);
         // The single entry holds only the bare file name, so unzipping yields the text file with
         // no folder path.
         ZipEntry ze= new ZipEntry(filename);
         zos.putNextEntry(ze);

         //read the file to be zipped                    
         FileInputStream in = new FileInputStream(filenameanddir);

         int len;
         while ((len = in.read(buffer)) > 0) {
            zos.write(buffer, 0, len);
         }
         in.close();
         zos.closeEntry();
         zos.close(); //remember close it
         // The text file is deleted only when zipping finished without an IOException, and the
         // boolean result of the deletion is ignored.
         deleteFile(filename); //after the ZIP has been creates, the file itself is not needed anymore.
      } catch(IOException ex){
         ex.printStackTrace();
      }
   }

   /**
    * Returns the result of File.delete, which is false when the file is missing or could not be
    * removed.
    */
   public boolean deleteFile(String name) throws IOException {
      boolean retval = true;
      String deletethis = getDownloadDir() + System.getProperty("file.separator") + name;
      File file = new File(deletethis);
      retval = file.delete();
      return retval;
   } 
   
}
