/*
 * SAX handler that turns one weather answer into a Weather. startElement empties the text buffer
 * and, at current_condition, opens a new Weather and marks the parse as inside it. characters
 * gathers the element's text, and endElement parses the trimmed text of windspeedKmph, precipMM or
 * cloudcover into that Weather, only while inside current_condition.
 */
package quaravan.FeelingGoodLW.village;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the feed's current_condition (windspeedKmph, precipMM, cloudcover) into a Weather. An
 * answer without one, such as the feed's error answer, leaves getWeatherSet() null.
 */
public class GoogleWeatherHandler extends DefaultHandler {

	private Weather weather = null;
	private boolean inCurrentCondition = false;
	private StringBuilder text = new StringBuilder();

	public Weather getWeatherSet() {
		return weather;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Emptied at every start tag so an element's value never carries text from an earlier
		// sibling or from its parent.
		text.setLength(0);
		if (qName.equals("current_condition")) {
			inCurrentCondition = true;
			weather = new Weather();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("current_condition")) {
			inCurrentCondition = false;
		} else if (inCurrentCondition) {
			// Empty or non-numeric text makes parseInt or parseFloat throw NumberFormatException,
			// which ends the parse.
			String value = text.toString().trim();
			if (qName.equals("windspeedKmph")) {
				weather.in_windspeedKmph = Integer.parseInt(value);
			} else if (qName.equals("precipMM")) {
				weather.in_precipMM = Float.parseFloat(value);
			} else if (qName.equals("cloudcover")) {
				weather.in_cloudcover = Integer.parseInt(value);
			}
		}
	}
}
