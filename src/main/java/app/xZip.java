/*
 * Extracts the .xml members of an archive into the temp folder under the configured import
 * directory, then deletes or renames the archive. unzip first reads the file as a ZIP. If that
 * yields no entries, it opens the same file as a RAR archive through the unrar library. Both paths
 * remove folder parts from member names and pass each name through targetFile, which refuses names
 * that resolve outside the temp folder. On any failure the method only logs the error.
 */
package app;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.io.ReadOnlyAccessByteArray;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tangram.library.TngLogFile;

public class xZip
{

  /**
   * This buffer size is used for both reading and writing in the ZIP path and in copyInputStream.
   */
  static final int BUFFER = 1024;

  //--------------------------------------------------------------------------------------------------------------------
  public static void unzip(String fileName, TngLogFile log)
  {
    try
    {
      // The temp folder must exist before any target file is opened for writing.
      checkTempDir();

      BufferedOutputStream dest = null;
      FileInputStream fis = new FileInputStream(fileName);
      CheckedInputStream checksum = new CheckedInputStream(fis, new CRC32());
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(checksum));
      int zipCount = 0;
      ZipEntry entry;
      // Every entry is counted, including non-XML entries. The count decides whether to fall back
      // to RAR.
      while ((entry = zis.getNextEntry()) != null)
      {
        zipCount++;

        // Only members ending in .xml, in any letter case, are written. All other members are
        // skipped.
        if (entry.getName().toLowerCase().endsWith(".xml"))
        { // Write the file to the disk

          // ------------- ziskaj meno suboru -------------------
          String ent = entry.getName();
          // Drops everything up to the last '/', e.g. "data/a.xml" and "a/b/a.xml" become "a.xml".
          ent = ent.substring(ent.lastIndexOf("/") + 1);
          // An entry whose stripped name is empty resolves to the temp folder itself and is
          // rejected here, for example "data/".
          File target = targetFile(ent);
          if (target == null)
          {
            log.write("Súbor má neplatnú cestu, nemôže byť extrahovaný: " + entry.getName());
            continue;
          }
          int count;
          byte data[] = new byte[BUFFER];
          // write the files to the disk
          FileOutputStream fos = new FileOutputStream(target);
          dest = new BufferedOutputStream(fos, BUFFER);
          // zis.read returns -1 at the end of the current entry, not at the end of the archive.
          while ((count = zis.read(data, 0, BUFFER)) != -1)
            dest.write(data, 0, count);

          dest.flush();
          dest.close();
        }
      }
      // A file with no readable ZIP entries, such as a RAR file, gives a count of 0 and takes this
      // branch.
      if (zipCount == 0)
      {
        ByteArrayOutputStream tempFile = new ByteArrayOutputStream();
        BufferedInputStream tempStream = new BufferedInputStream(new FileInputStream(fileName));
        int ch = 0;
        while ((ch = tempStream.read()) != -1)
          tempFile.write(ch);
        tempStream.close();
        ReadOnlyAccessByteArray f = new ReadOnlyAccessByteArray(tempFile.toByteArray());
        Archive arc = new Archive(new de.innosystec.unrar.NativeStorage(new File(fileName)));
        if (arc != null)
        {
          // An encrypted archive is only logged here. Processing goes on to the per-file checks.
          if (arc.isEncrypted())
            log.write("RAR archív je zaheslovaný, nemôže byť extrahovaný.");
          List<FileHeader> files = arc.getFileHeaders();
          for (FileHeader fh : files)
          {
            // As in the ZIP branch, only .xml members are extracted.
            if (!fh.getFileNameString().toLowerCase().endsWith(".xml"))
              continue;
            if (fh.isEncrypted())
            {
              log.write("Súbor je zaheslovaný, nemôže byť extrahovaný: " + fh.getFileNameString());
              continue;
            }
            // Raw name bytes are decoded with the platform default charset, then stripped up to
            // the last '/' as for ZIP.
            String ent = new String(fh.getFileNameByteArray());
            ent = ent.substring(ent.lastIndexOf("/") + 1);
            File target = targetFile(ent);
            if (target == null)
            {
              log.write("Súbor má neplatnú cestu, nemôže byť extrahovaný: " + fh.getFileNameString());
              continue;
            }
            // Each member is extracted fully into memory and then written to its target in one go.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            arc.extractFile(fh, os);
            byte[] outMem = os.toByteArray();
            FileOutputStream fo = new FileOutputStream(target);
            fo.write(outMem);
            fo.close();
          }
          arc.close();
        }

      }
      // The ZIP stream stays open through the RAR branch and is closed only here.
      zis.close();
    }
    catch (Throwable e)
    {
      // Any Throwable from either branch ends here, so the success message and the
      // delete-or-rename step are skipped.
      log.write("Chyba pri rozbaľovaní ZIP súboru " + fileName + "-" + e);
      // A failed archive stays as it is, so its data is not lost.
      return;
    }
    log.write("ZIP súbor " + fileName + " úspešne rozbalený.");
    // Ak ma rozbalovany subor prefix IC6, tak ho vymaz,
    // inak ho premenuj na <nazov>.bak
    File f = new File(fileName);
    if (f.getName().startsWith("IC6"))
      f.delete();
    else
      f.renameTo(new File(f.getAbsolutePath() + ".bak"));
  }

  //--------------------------------------------------------------------------------------------------------------------
  public static final void copyInputStream(InputStream in, OutputStream out)
      throws IOException
  {
    // A read that returns 0 bytes keeps the loop going. Only a negative result ends it.
    byte[] buffer = new byte[BUFFER];
    int len;
    while ((len = in.read(buffer)) >= 0)
      out.write(buffer, 0, len);
    // Both streams are closed here, so the caller must not use them afterwards.
    in.close();
    out.close();
  }

  //--------------------------------------------------------------------------------------------------------------------
  private static File targetFile(String ent) throws IOException
  {
    // Both paths are made canonical, which resolves ".." and links before they are compared.
    File dir = new File(xConfig.dir_import + "//temp").getCanonicalFile();
    File f = new File(dir, ent).getCanonicalFile();
    // A result equal to the folder, or one that does not start with the folder path, returns null.
    // For example, ".." resolves to the parent folder and is refused.
    if (f.equals(dir) || !f.toPath().startsWith(dir.toPath()))
      return null;
    return f;
  }

  //--------------------------------------------------------------------------------------------------------------------
  // ZAPUS POUZE V METODE UNZIP
  private static void checkTempDir()
  {
    // mkdir creates only the last level, so the import directory itself must already exist.
    File f = new File(xConfig.dir_import + "//temp");
    if (!f.exists())
      f.mkdir();
  }

}
