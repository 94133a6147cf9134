/*
 * Static helpers that move files between the app's private files directory, the external storage
 * root and the APK assets. Export and import first require external storage to be mounted
 * writable. They then copy a single preferences file between the files directory and a save folder
 * on external storage, naming it from the package name. Every copy uses the same 4096-byte
 * read/write loop. The two savegame methods report failure by logging and returning false, while
 * unpackData and getExternalStoragePath throw RuntimeException instead.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageEngine 
{
    /**
     * Returns the absolute path of the app's files directory, creating it with mkdir (one level
     * only) if absent; the null check only logs, so execution still reaches the calls below.
     */
    static String getInternalStoragePath(Activity appActivity)
    {
        if (appActivity.getFilesDir() == null)
        {
        	Log.e("gpubench", "error, getFilesDir is null");
        }
        
        if (appActivity.getFilesDir().exists() == false)
        {
            appActivity.getFilesDir().mkdir();
        }

        return appActivity.getFilesDir().getAbsolutePath();
    }
    
    /**
     * Only MEDIA_MOUNTED yields true; a read-only mount sets available but not writable, so the
     * result is false, as it is for every other state.
     */
    static boolean isExternalStorageAvailableAndWritable() 
    {
        /* Checks if external storage is available for read and write */
    	

        String state = Environment.getExternalStorageState();
        boolean externalStorageAvailable;
        boolean externalStorageWriteable;
        if (Environment.MEDIA_MOUNTED.equals(state)) 
        {
            /* We can read and write the media */
            externalStorageAvailable = externalStorageWriteable = true;
        } 
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
        {
            /* We can only read the media */
            externalStorageAvailable = true;
            externalStorageWriteable = false;
        } 
        else 
        {
            /* Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write */
            externalStorageAvailable = externalStorageWriteable = false;
        }
        
        // The non-short-circuit & evaluates both flags, but since writable is true only when
        // available is, the result always equals externalStorageWriteable.
        return externalStorageAvailable & externalStorageWriteable;
    }

    /**
     * Builds <external root>/Android/data/<package>/files/ with a trailing slash and returns that
     * string even when mkdirs fails; it does not consult the availability check.
     */
    static String getExternalStoragePath(Activity appActivity) 
    {
        File rootFileExternal = Environment.getExternalStorageDirectory();

        String externalPath = rootFileExternal.getAbsolutePath() + "/Android/data/" + appActivity.getPackageName() + "/files/";
        File externalDirectory = new File(externalPath);

        // A regular file already occupying the path is an error rather than a usable directory.
        if (externalDirectory.exists() && !externalDirectory.isDirectory())
        {
            throw new RuntimeException("Directory  " + externalDirectory.getAbsolutePath() + "exists but it is not a directory");
        }

        if (!externalDirectory.exists())
        {
            if (!externalDirectory.mkdirs())
            {
                // a failed directory creation is ignored here
            }
        }

        return externalPath;
    }

    /**
     * copy /data/data/packagename/files/.gpubench.pref to sdcard/save/applicationName.save
     */
    static boolean exportSavegameOnSdcard(Activity appActivity)
    {
        // A read-only mount also fails here, both for export and for import.
        if (! isExternalStorageAvailableAndWritable())
        {
            Log.e("Java - StorageEngine", "Sdcard unavailable");
            return false;
        }

        File rootFileExternal = Environment.getExternalStorageDirectory();

        String dirpath = rootFileExternal.getAbsolutePath() + "/save/";
        File dirFile = new File(dirpath);
        // mkdir creates only the last segment, which is enough because the external root already
        // exists.
        if (dirFile.exists() == false)
        {
            dirFile.mkdir();
        }

        // Checked again because mkdir may fail, or a plain file named save may already be there.
        if ((dirFile.exists() == true) && (dirFile.isDirectory() == true))
        {
            if (appActivity.getFilesDir() == null)
            {
                Log.e("Java - StorageEngine", "no intern filesDir");
                return false;
            }

            // get path of internal .gpubench.pref
            String inputPath = appActivity.getFilesDir().getAbsolutePath()+ "/.gpubench.pref";

            File inputFile = new File(inputPath);
            // The source must exist as a regular file or there is nothing to export.
            if ((inputFile.exists() == false) || (inputFile.isFile() == false))
            {
                Log.e("Java - StorageEngine", "no intern filesDir");
                return false;
            }

            try
            {
                InputStream inputStream = new FileInputStream(inputFile);
                // The target name comes from getApplicationName, so a package com.example.gpubench
                // writes gpubench.save; an existing file is truncated and overwritten.
                OutputStream outputStream = new FileOutputStream(dirpath + "/" + getApplicationName(appActivity) + ".save");
                byte[] buffer = new byte[4096];

                int nbBytesRead;
                while (true)
                {
                    // fill buffer with data
                    nbBytesRead = inputStream.read(buffer);

                    // read returns -1 at end of stream; a 10000-byte file copies as 4096, 4096 and
                    // 1808 bytes before the -1 ends the loop.
                    if (nbBytesRead <= 0)
                        break;

                    outputStream.write(buffer, 0, nbBytesRead);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
            catch (IOException e)
            {
                // Any open, read or write failure makes the export report false.
                Log.e("Java - StorageEngine", "cannot copy savegame file");
                return false;
            }
        }
        else
        {
            Log.e("Java - StorageEngine", "save is not a directory");
            return false;
        }

        return true;
    }
    
    /**
     * copy sdcard/save/applicationName.save to /data/data/packagename/files/.gpubench.pref
     */
    static boolean importSavegameOnSdcard(Activity appActivity)
    {
        if (! isExternalStorageAvailableAndWritable())
        {
            Log.e("Java - StorageEngine", "Sdcard unavailable");
            return false;
        }

        File rootFileExternal = Environment.getExternalStorageDirectory();


        // Uses the same name derivation as export, so it reads the file export wrote for this
        // package.
        String filepath = rootFileExternal.getAbsolutePath() + "/save/" + getApplicationName(appActivity)+".save";
        File fileFile = new File(filepath);

        // Only an existing non-file is rejected here; a missing file passes and the
        // FileNotFoundException from opening it is caught below, returning false.
        if ((fileFile.exists() == true) && (fileFile.isFile() == false))
        {
            Log.e("Java - StorageEngine", "no file " + "/sdcard/" + getApplicationName(appActivity) + ".save");
            return false;
        }

        if (appActivity.getFilesDir() == null)
        {
            Log.e("Java - StorageEngine", "no intern filesDir");
            return false;
        }

        // The files directory must exist before the pref file can be created in it.
        if (appActivity.getFilesDir().exists() == false)
        {
            appActivity.getFilesDir().mkdir();
        }

        try
        {
            InputStream inputStream = new FileInputStream(fileFile);
            // Any current .gpubench.pref is replaced by the imported contents.
            OutputStream outputStream = new FileOutputStream(appActivity.getFilesDir().getAbsolutePath() + "/.gpubench.pref");
            byte[] buffer = new byte[4096];

            int nbBytesRead;
            while (true)
            {
                // fill buffer with data
                nbBytesRead = inputStream.read(buffer);
                if (nbBytesRead <= 0)
                    break;

                outputStream.write(buffer, 0, nbBytesRead);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }
        catch (IOException e)
        {
            Log.e("Java - StorageEngine", "cannot copy savegame file");
            return false;
        }

        return true;
    }
    
    /**
     * Removes every occurrence of "com.example." from the package name: "com.example.gpubench"
     * gives "gpubench", while "com.valnelia.gpubench" has no match and is returned whole. It logs
     * the result on each call.
     */
    public static String getApplicationName(Activity appActivity) 
    {
        String name = appActivity.getPackageName();
        name = name.replace("com.example.", "");
        Log.i("Java - StorageEngine", name);
        return name;
    }

    /**
     * Copies each asset directly under the data folder into dstDirectoryPath, except mp3, png, jpg
     * and json files; the destination directory must already exist.
     */
    public static void unpackData(String dstDirectoryPath, AssetManager assets) 
    {
    	File dstDirectory = new File(dstDirectoryPath);
        if (!dstDirectory.exists() || !dstDirectory.isDirectory())
        {
        	throw new RuntimeException("Invalid directory to unpack data");
        }
		String[] filenames;
        try {
			// assets.list returns bare entry names, which is why the open call re-adds the "data/"
			// prefix.
			filenames = assets.list("data");
			for (String filename : filenames)
			{
				// don't unpack image, audio and json files
	        	if (filename.endsWith(".mp3") || filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".json"))
	        		continue;
	        	InputStream inputStream = assets.open("data/" + filename);
	        	String absPath = dstDirectoryPath+"/" + filename;
	            // A destination file with the same name is overwritten.
	            OutputStream outputStream = new FileOutputStream(absPath);
	            byte[] buffer = new byte[4096];

	            int nbBytesRead;
	            while (true)
	            {
	                // fill buffer with data
	                nbBytesRead = inputStream.read(buffer);

	                if (nbBytesRead <= 0)
	                    break;

	                outputStream.write(buffer, 0, nbBytesRead);
	            }

	            outputStream.flush();
	            outputStream.close();
	            inputStream.close();
			}
		} catch (IOException e) {
			// The first IOException stops the loop, so files already copied stay in place and the
			// rest are skipped; the error is rethrown unchecked.
			throw new RuntimeException("Cannot unpack data. Is there space available on External Storage ?");
		}

     }
}
