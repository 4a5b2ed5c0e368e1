/*
 * Holds the app's current Locale in a static field and, when given a Context, applies it to that
 * Context's resources; the time zone is always Paramaribo.
 */
package com.telnetro.intosuriname.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;

public class Localization
{
	private static Locale _locale = null;
	
	public static Locale getLocale()
	{
		return _locale;
	}
	
	public static void setLocale(String language, Context context)
	{
		// "_default" takes the device locale; a value like "en_US" splits into language and
		// country, and anything else is used as a bare language.
		if (language.equals("_default"))
		{
			_locale = Locale.getDefault();
		}
		else
		{
			String langCountry[] = language.split("_");
			if (langCountry.length == 2)
				_locale = new Locale(langCountry[0], langCountry[1]);
			else
				_locale = new Locale(language);
		}
		
		// Update the config
		if (context != null)
		{
			Log.i("intosuriname", "Change localization: " + language);
			
			Configuration config = new Configuration();
			config.locale = _locale;
			
			context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}
	}

	public static TimeZone getTimeZone()
	{
		return TimeZone.getTimeZone("America/Paramaribo");
	}
}
