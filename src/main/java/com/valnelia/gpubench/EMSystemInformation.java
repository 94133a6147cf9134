/*
 * Gathers device and platform details as display strings from three sources: Build constants,
 * Linux sysfs and procfs files, and the display metrics of an attached activity. The three display
 * methods read the static activity, so attach must be called before any of them. Methods that read
 * files close the reader in a finally block. Most of them report "unknown" after an IOException,
 * while the kernel version reports "Unavailable". The other methods need no prior setup.
 */
package com.valnelia.gpubench;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EMSystemInformation {
	
	/**
	 * Set only by attach and read by the width, height and display-size methods; it stays null
	 * until attach runs.
	 */
	private static Activity sActivity;
	
	public static void attach(Activity activity) {
		sActivity = activity;
	}
	
	public static String getSysInfoSDK() {
			// Returned unchanged for any SDK_INT that no case below lists.
			String sdk="Android unknown";

			switch (Build.VERSION.SDK_INT) {
				case Build.VERSION_CODES.CUPCAKE: sdk = "Android 1.5"; break;
				case Build.VERSION_CODES.DONUT: sdk = "Android 1.6"; break;
				case Build.VERSION_CODES.ECLAIR: sdk = "Android 2.0"; break;
				case Build.VERSION_CODES.ECLAIR_0_1: sdk = "Android 2.0.1"; break;
				case Build.VERSION_CODES.ECLAIR_MR1: sdk = "Android 2.1"; break;
				case Build.VERSION_CODES.FROYO: sdk = "Android 2.2"; break;
				case Build.VERSION_CODES.GINGERBREAD: sdk = "Android 2.5"; break;
			}

			return sdk;
	}
	
	public static String getSysInfoID() {
		return Build.ID;
	}
	
	public static String getSysInfoOsName() {
		return "Linux";
	}
	
	public static String getSysInfoOsVersion() {
		return getFormattedKernelVersion();

	}
	
	public static String getSysInfoModel() {
		return Build.MODEL;
	}
	
	public static String getSysInfoProduct() {
		return Build.PRODUCT;
	}
	
	public static String getSysInfoBoard() {
		return Build.BOARD;
	}
	
	public static String getSysInfoBrand() {
		return Build.BRAND;
	}
	
	public static String getSysInfoCpuName() {
		return Build.CPU_ABI;
	}
	
	public static String getSysInfoMaxFreq() {
		String temp="";
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),
					256
				);
			try {
				temp = reader.readLine();
			} finally {
				reader.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return "unknown";
		}
		// The file holds one number that is divided by 1000 with integer truncation, so "1500000"
		// becomes "1500Mhz".
		long freq = Long.parseLong(temp)/1000;
		return freq+"Mhz";
	}
	
	public static String getSysInfoMinFreq() {
		String temp="";
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"),
					256
				);
			try {
				temp = reader.readLine();
			} finally {
				reader.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return "unknown";
		}
		// Same conversion as the maximum: "245000" becomes "245Mhz".
		long freq = Long.parseLong(temp)/1000;
		return freq+"Mhz";
	}
	
	public static String getSysInfoNbCore() {
		// Probes from cpu3 downward and the first directory found decides the answer, so the count
		// is capped at 4 and falls back to 1 when none of the three exist.
		File cpu3 = new File("/sys/devices/system/cpu/cpu3");

		if (cpu3.exists() && cpu3.isDirectory()) {
			return "4";
		} else {
			// gotta test for cpu2
			File cpu2 = new File("/sys/devices/system/cpu/cpu2");

			if (cpu2.exists() && cpu2.isDirectory()) {
				return "3";
			} else {
				// so on...
				File cpu1 = new File("/sys/devices/system/cpu/cpu1");

				if (cpu1.exists() && cpu1.isDirectory()) {
					return "2";
				} else {
					return "1";
				}
			}
		}

	}
	
	public static String getSysInfoArch() {
		// Matched with contains and removed with replace, so it works as literal text: the line
		// "CPU architecture: 7" yields "7".
		final String ARCH_REGEX = "CPU architecture: ";

		try {
			BufferedReader file = new BufferedReader(
				new FileReader("/proc/cpuinfo"),
				512
			);

			try {
				String strLine;
				while ((strLine = file.readLine()) != null) {
					if (strLine.contains(ARCH_REGEX)) {
						// Returning from inside the try still runs the finally block, so the
						// reader is closed on the first match.
						return strLine.replace(ARCH_REGEX, "");
					}
				}
			} finally {
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	public static String getSysInfoBogoMips() {
		// The first group is greedy, so group 2 is everything after the last colon, leading
		// whitespace included: "BogoMIPS\t: 1024.00" yields " 1024.00".
		final String BOGOMIPS_REGEX = "BogoMIPS(.*):(.*)";
	
		Pattern p;
		Matcher m;
	
		try {
			BufferedReader file = new BufferedReader(
				new FileReader("/proc/cpuinfo"),
				512
			);

			try {
				String strLine;
				while ((strLine = file.readLine()) != null) {
					p = Pattern.compile(BOGOMIPS_REGEX);
					m = p.matcher(strLine);
					// Only the first matching line counts, so when cpuinfo lists one entry per
					// core, the first core's value is returned.
					if (m.find()) {
						return m.group(2);
					}
				}
			} finally {
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	public static String getSysInfoMem() {
		// Worked example: "MemTotal:   512000 kB" gives group 2 "   512000 kB". Stripping spaces
		// and "kB" leaves 512000, which divided by 1024 returns "500 Mo".
		final String MEM_TOTAL_REGEX = "MemTotal(.*):(.*)";

		Pattern p;
		Matcher m;

		try {
			BufferedReader file = new BufferedReader(
				new FileReader("/proc/meminfo"),
				1024
			);

			try {
				String strLine;
				while ((strLine = file.readLine()) != null) {
					p = Pattern.compile(MEM_TOTAL_REGEX);
					m = p.matcher(strLine);
					if (m.find()) {
						long size = Long.parseLong(
							m.group(2)
								.replace(" ", "")
								.replace("kB","")
						) / 1024;
						return size + " Mo";
					}
				}
			} finally {
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	public static String getSysInfoFreeMem() {
		// Parsed the same way as MemTotal, from the first MemFree line in meminfo.
		final String MEM_FREE_REGEX = "MemFree(.*):(.*)";

		Pattern p;
		Matcher m;

		try {
			BufferedReader file = new BufferedReader(
				new FileReader("/proc/meminfo"),
				1024
			);

			try {
				String strLine;
				while ((strLine = file.readLine()) != null) {
					p = Pattern.compile(MEM_FREE_REGEX);
					m = p.matcher(strLine);
					if (m.find()) {
						long size = Long.parseLong(
							m.group(2)
								.replace(" ", "")
								.replace("kB","")
						) / 1024;
						return size + " Mo";
					}
				}
			} finally {
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	public static String getSysInfoWidth() {
		// Each call fills a fresh DisplayMetrics from the attached activity's default display.
		DisplayMetrics metrics = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels + "px";
	}
	
	public static String getSysInfoHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels + "px";
	}
	
	public static String getSysInfoDisplaySize() {
		DisplayMetrics metrics = new DisplayMetrics();
		sActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A default-locale instance, so grouping and decimal separators follow the device locale.
		DecimalFormat dF = (DecimalFormat)DecimalFormat.getInstance();
		dF.applyPattern("#,##0.00");
		// Worked example: density 1.5 with xdpi and ydpi of 240 gives "1.50(240.00|240.00)" in a
		// locale that uses a period as the decimal separator.
		return   dF.format(metrics.density)+"(" +
				dF.format(metrics.xdpi)+"|"+
				dF.format(metrics.ydpi)+")";
	}
	
	private static String getFormattedKernelVersion() {
        String procVersionStr;

        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            try {
                procVersionStr = reader.readLine();
            } finally {
                reader.close();
            }

            // With "Linux version 2.6.22-omap1 (builder@host) (gcc version 4.2.1) #1 PREEMPT Mon",
            // group 1 is "2.6.22-omap1", group 2 is "builder@host", group 3 is "#1" and group 4 is
            // "Mon". The nested-parenthesis clause lets a compiler string such as "(gcc 4.6 (GCC)
            // )" be skipped.
            final String PROC_VERSION_REGEX =
                "\\w+\\s+" + /* ignore: Linux */
                "\\w+\\s+" + /* ignore: version */
                "([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
                "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /* group 2: (xxxxxx@xxxxx.constant) */
                "\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+" + /* ignore: (gcc ..) */
                "([^\\s]+)\\s+" + /* group 3: #1 */
                "(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
                "(.+)"; /* group 4: date */

            Pattern p = Pattern.compile(PROC_VERSION_REGEX);
            Matcher m = p.matcher(procVersionStr);

            // matches() requires the whole line to fit the pattern, unlike the find() calls
            // elsewhere. Each failure branch logs the raw details and returns "Unavailable". Only
            // the release group is returned.
            if (!m.matches()) {
                Log.e("sysinfo ", "Regex did not match on /proc/version: " + procVersionStr);
                return "Unavailable";
            } else if (m.groupCount() < 4) {
                Log.e("sysinfo", "Regex match on /proc/version only returned " + m.groupCount() + " groups");
                return "Unavailable";
            } else {
                return m.group(1);
            }
        } catch (IOException e) {
            // IO failure here yields "Unavailable" rather than the "unknown" that the other
            // readers use.
            Log.e("sysinfo", "IO Exception when getting kernel version for Device Info screen", e);

            return "Unavailable";
        }
    }

}
