/*
 * Plain mutable holder for one place (where-on-earth id, country, locality, region and rank) plus
 * an icon code and temperature string. Every field starts as null or 0 until its setter is called.
 */
package com.quaronia.nicewidget.weather;

public final class WeatherLocation {

	private String woeid = null;
	private String country = null;
	private String locality = null;
	private int rank = 0;
	private String region = null;
	private int icon = 0;
	private String temperature = null;

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getRegion() {
		return region;
	}
	public final void setWoeid(String woeid) {
		this.woeid = woeid;
	}

	public final String getWoeid() {
		return woeid;
	}

	public final void setCountry(String country) {
		this.country = country;
	}

	public final String getCountry() {
		return country;
	}

	public final void setLocality(String locality) {
		this.locality = locality;
	}

	public final String getLocality() {
		return locality;
	}

	public final void setIcon(int icon) {
		this.icon = icon;
	}

	public final int getIcon() {
		return icon;
	}

	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public final String getTemperature() {
		return temperature;
	}

	@Override
	public final String toString() {
		// Joins five fields with no separators, and null fields print as "null". Icon and
		// temperature are left out, so two locations that differ only in those give the same
		// string.
		return woeid + country + locality + rank + region;
	}
}
