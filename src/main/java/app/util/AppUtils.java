/*
 * Static helpers used across the app: geometry and number utilities, a case-aware character
 * compare, and a cursor column lookup. Further helpers serialise up to eight `AppCache.folders`
 * entries into a string builder and read a flag from a coroutine-style scope. A group of methods
 * reads JVM system properties as bounded numbers. The int and long getters map mask bits to
 * default bounds and pass everything to `parseLongProperty`. That method fetches through
 * `getSystemProperty`, parses the text as base 10, and checks the range.
 */
package app.util;

import a7.l0_2;
import a7.s_2;

import android.database.Cursor;

import app.data.AppCache;

import java.util.HashSet;

public class AppUtils {
	/**
	 * Returns the radix unchanged when it is within 2..36 inclusive; otherwise it throws
	 * IllegalArgumentException.
	 */
	public static int checkRadix(int radix) {
		if (radix < 2 || radix > 36) {
			throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new w6.c_2(2, 36));
		}
		return radix;
	}

	/**
	 * Euclidean distance via hypot: from (0,0) to (3,4) it gives 5.
	 */
	public static float distance(float startX, float startY, float endX, float endY) {
		float distanceX = endX - startX;
		float distanceY = endY - startY;
		return (float)Math.hypot(distanceX, distanceY);
	}

	// Compares two characters, optionally ignoring case
	public static boolean charEquals(char first, char second, boolean ignoreCase) {
		if (first == second) {
			return true;
		}
		if (!ignoreCase) {
			return false;
		}
		// When the upper-case forms differ, the lower-case forms of those results are also
		// compared, which catches characters whose case mappings are not one-to-one.
		char upperFirst = Character.toUpperCase(first);
		char upperSecond = Character.toUpperCase(second);
		return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
	}

	/**
	 * First tries the plain name. If that is missing, it looks up the backtick-quoted name ("id"
	 * becomes "`id`"), and getColumnIndexOrThrow throws IllegalArgumentException when that is
	 * absent too.
	 */
	public static int getColumnIndexCompat(Cursor cursor, String str) {
		int index0 = cursor.getColumnIndex(str);
		return index0 >= 0 ? index0 : cursor.getColumnIndexOrThrow(new StringBuilder().append("`").append(str).append("`").toString());
	}

	/**
	 * Appends each eligible folder as "base64(name)##className##packageName//". Folders whose key
	 * is in either set are skipped, and a null second set counts as empty. Entries with a blank
	 * packageName, className or encoded name are also skipped.
	 */
	public static void appendEntries(HashSet<String> hashSet, StringBuilder sb, HashSet<String> hashSet2) {
		if (hashSet2 == null) {
			hashSet2 = new HashSet<String>();
		}
		if (AppCache.folders != null) {
			for (int f=0; f<AppCache.folders.size(); f++) {
				if(!hashSet.contains(AppCache.folders.get(f).getKey()) && !hashSet2.contains(AppCache.folders.get(f).getKey())) {
					String encodedName = new String(android.util.Base64.encode(AppCache.folders.get(f).name.getBytes(), android.util.Base64.DEFAULT));
					if (AppCache.folders.get(f).packageName != null && !AppCache.folders.get(f).packageName.isEmpty() && !AppCache.folders.get(f).packageName.trim().equals("") && AppCache.folders.get(f).className != null && !AppCache.folders.get(f).className.isEmpty() && !AppCache.folders.get(f).className.trim().equals("") && !encodedName.isEmpty() && !encodedName.trim().equals("")) {
						sb.append(encodedName)
						.append("##")
						.append(AppCache.folders.get(f).className)
						.append("##")
						.append(AppCache.folders.get(f).packageName)
						.append("//");
						// Recording the key stops the same folder from being appended twice.
						hashSet.add(AppCache.folders.get(f).getKey());
						// The limit counts keys already in hashSet before the call: starting with
						// 6 entries, at most 2 more are appended.
						if (hashSet.size() >= 8) {
							break;
						}
					}
				}
			}
		}
	}

    /**
     * Looks up an element in the scope's context by the key `l0_2.b_2.e`. If there is none, the
     * result is true; otherwise the element's `a()` decides.
     */
    public static boolean isFeatureEnabled(s_2 scope) {
        m6.f_2 context = scope.h();
        l0_2 element = context.get(l0_2.b_2.e);
        if (element == null) {
            return true;
        }
        return element.a();
    }

    /**
     * Returns defaultValue only when the property is unset or unreadable. A value that is set but
     * not a base-10 long, or that lies outside min..max, throws IllegalStateException.
     */
    public static long parseLongProperty(String name, long defaultValue, long min, long max) {
        String property = getSystemProperty(name);
        Long result = null;
        if (property != null) {
            // Parse as a base-10 long; anything malformed or out of long range yields null
            checkRadix(10);
            int length = property.length();
            if (length != 0) {
                char first = property.charAt(0);
                // Digits are accumulated as a negative number, because the negative range is one
                // larger. The limit is -Long.MAX_VALUE for positive input and Long.MIN_VALUE for
                // negative input.
                long limit = -Long.MAX_VALUE;
                boolean negative = false;
                boolean valid = true;
                int start = 0;
                // Any character below '0' is treated as a possible sign; a lone sign, or any other
                // such character, makes the text invalid.
                if (first < '0') {
                    if (length == 1) {
                        valid = false;
                    } else if (first == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                        start = 1;
                    } else if (first == '+') {
                        start = 1;
                    } else {
                        valid = false;
                    }
                }
                if (valid) {
                    // The base-36 bound is a cheap first check. The exact bound limit / 10 is
                    // computed only once accumulated first drops below it.
                    long maxRadixLimit = -Long.MAX_VALUE / 36;
                    long limitBeforeMultiply = maxRadixLimit;
                    long accumulated = 0L;
                    int i = start;
                    for (; i < length; i++) {
                        int digit = Character.digit(property.charAt(i), 10);
                        if (digit < 0) {
                            break;
                        }
                        if (accumulated < limitBeforeMultiply) {
                            if (limitBeforeMultiply != maxRadixLimit) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10;
                            if (accumulated < limitBeforeMultiply) {
                                break;
                            }
                        }
                        long multiplied = accumulated * 10;
                        // The loop stops if subtracting the digit would pass the limit:
                        // "-9223372036854775808" parses, but "9223372036854775808" stops early.
                        if (multiplied < limit + digit) {
                            break;
                        }
                        accumulated = multiplied - digit;
                    }
                    // Only a loop that reached the end, meaning every character was a digit,
                    // yields a value. For "42", accumulated is -42 and the result is 42.
                    if (i >= length) {
                        result = negative ? accumulated : -accumulated;
                    }
                }
            }
        }
        if (result != null) {
            long value = result.longValue();
            // With min 1 and max 10, a value of 0 throws here rather than falling back to the
            // default.
            if (!(min <= value && value <= max)) {
                throw new IllegalStateException(("System property \'" + name + "\' should be in range " + min + ".." + max + ", but is \'" + value + "\'").toString());
            }
            defaultValue = value;
        } else if (property != null) {
            throw new IllegalStateException(("System property \'" + name + "\' has unrecognized value \'" + property + "\'").toString());
        }
        return defaultValue;
    }


    public static String getSystemProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) { // be prepared that the property may be inaccessible
            return null;
        }
    }

    // Bits 4 and 8 of mask select the default min and max
    public static int getIntProperty(final String str, final int defaultValue, final int min, final int max, final int mask, final Object marker) {
        return (int) parseLongProperty(str, defaultValue, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    public static long getLongProperty(String str, long defaultValue, long min, long max, int mask, Object marker) {
        long defaultMin = 1;
        long defaultMax = Long.MAX_VALUE;

        // With mask 12, both bounds are replaced, so any positive long is accepted.
        return parseLongProperty(str, defaultValue, (mask & 4) != 0 ? defaultMin : min, (mask & 8) != 0 ? defaultMax : max);
    }

    /**
     * With min 0 and max 10, 15 gives 10 and -3 gives 0. Min is tested first, so if min is above
     * max, values below min return min.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        return value > max ? max : value;
    }

    /**
     * With t 0 the result is a and with t 1 it is b; with a 0, b 8 and t 0.25 it is 2. t is not
     * clamped, so values outside 0..1 extrapolate.
     */
    public static float lerp(float a, float b, float t) {
        return t * b + (1.0F - t) * a;
    }

}
