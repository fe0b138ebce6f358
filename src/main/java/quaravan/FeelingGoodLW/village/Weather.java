/*
 * Mutable holder whose three fields the handler fills one by one while parsing.
 */
package quaravan.FeelingGoodLW.village;

/**
 * Current conditions as read from the weather feed by GoogleWeatherHandler.
 */
public class Weather {
	public int in_windspeedKmph;
	public float in_precipMM;
	public int in_cloudcover;
}
