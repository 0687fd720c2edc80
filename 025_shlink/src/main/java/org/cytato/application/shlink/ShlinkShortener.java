package org.cytato.application.shlink;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.cytato.application.shlink.discovery.FetchUrlShortenerFromNewIS;
import org.cytato.application.shlink.discovery.FetchUrlShortenerFromOldIS;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a Shlink service located through the information system for one scope. Shortening falls
 * back to the input URL whenever it cannot be done.
 */
public class ShlinkShortener {

	private static final String TAG_KEYWORDS_PROPERTIES = "tag-keywords.properties";

	public static final String SHORTENER = "HTTP-URL-Shortener-Shlink";
	public static final String KEY = "API_KEY";
	public static final String DOMAIN = "DOMAIN";

	private static final String DEFAULT_TAG = "workspace";

	/**
	 * Must stay declared above TAG_KEYWORDS. Static fields initialize in textual order, and
	 * loadTagKeywords logs through this logger, which would otherwise still be null.
	 */
	protected static Logger LOGGER = LoggerFactory.getLogger(ShlinkShortener.class);

	// Load tag keywords from properties file
	private static final String[] TAG_KEYWORDS = loadTagKeywords();

	private boolean isAvailable;
	private FetchUrlShortenerResource fetchUrlShortener;

	public ShlinkShortener(String scope) throws Exception {
		LOGGER.info("Initialized ShlinkShortener with keywords: " + Arrays.toString(TAG_KEYWORDS));
		fetchUrlShortener(scope);

		LOGGER.info("ShlinkShortener is available: " + isAvailable);
	}

	/**
	 * Any failure, including a null or empty scope, is logged with its cause and rethrown as a
	 * generic exception. So the constructor throws rather than returning an unavailable instance.
	 */
	private void fetchUrlShortener(String scope) throws Exception {

		try {
			LOGGER.info("Trying to read the Runtime Resource with name {}, in the scope: {}", SHORTENER, scope);

			if (scope == null || scope.isEmpty()) {
				String msg = "Scope is null or empty!";
				throw new Exception(msg);
			}

			fetchUrlShortener = new FetchUrlShortenerFromNewIS(scope);
			isAvailable = fetchUrlShortener.isAvailable();

			if (!isAvailable) {
				LOGGER.warn("The URL Shortener from New IS is not available, trying to fetch from Old IS");
				fetchUrlShortener = new FetchUrlShortenerFromOldIS(scope);
				isAvailable = fetchUrlShortener.isAvailable();

			}

		} catch (Exception exception) {

			LOGGER.error(
					"An error occurred reading Runtime Resource for name: " + SHORTENER + ", the scope is: " + scope,
					exception);
			isAvailable = false;

			throw new Exception("No " + SHORTENER + " available!");
		}

	}

	/**
	 * Load tag keywords from the properties file
	 * 
	 * @return Array of tag keywords
	 */
	private static String[] loadTagKeywords() {
		Properties props = new Properties();
		List<String> keywords = new ArrayList<>();

		try (InputStream input = ShlinkShortener.class.getClassLoader()
				.getResourceAsStream(TAG_KEYWORDS_PROPERTIES)) {

			if (input == null) {
				LOGGER.warn("tag-keywords.properties file not found, using default keywords");
				return getDefaultKeywords();
			}

			props.load(input);

			// Keys are read as tag.keyword.1, tag.keyword.2 and so on, and the first missing or
			// blank index ends the scan. With keys 1, 2 and 4, only the first two are loaded.
			int index = 1;
			while (true) {
				String keyword = props.getProperty("tag.keyword." + index);
				if (keyword == null || keyword.trim().isEmpty()) {
					break;
				}
				keywords.add(keyword.trim());
				index++;
			}

			// A file that is present but holds no usable keywords falls back to the defaults, as a
			// missing or unreadable file does.
			if (keywords.isEmpty()) {
				LOGGER.warn("No keywords found in properties file, using defaults");
				return getDefaultKeywords();
			}

			LOGGER.info("Loaded " + keywords.size() + " tag keywords from properties file");
			return keywords.toArray(new String[0]);

		} catch (IOException e) {
			LOGGER.error("Error loading tag keywords from " + TAG_KEYWORDS_PROPERTIES + " properties file", e);
			return getDefaultKeywords();
		}
	}

	/**
	 * Default keywords fallback
	 * 
	 * @return Array of default keywords
	 */
	private static String[] getDefaultKeywords() {
		// Entries must be lowercase, because extractTags compares them against the lowercased URL.
		return new String[] { "shub", "workspace-explorer-app", "gis", "analytics", "knime", "wekeo", "geo", "ctlg",
				"smp" };
	}

	/**
	 * Automatically extracts tags from URLs based on predefined keywords
	 * 
	 * @param longUrl The URL to analyze
	 * @return Array of matching tags
	 */
	private String[] extractTags(String longUrl) {
		if (longUrl == null || longUrl.trim().isEmpty()) {
			return new String[] { DEFAULT_TAG };
		}

		List<String> foundTags = new ArrayList<>();
		// Matching is a plain substring test that lowercases only the URL, so a keyword containing
		// uppercase never matches. Tags keep keyword order: a URL with "/GIS/geoportal" yields
		// [gis, geo].
		String lowerUrl = longUrl.toLowerCase();

		for (String keyword : TAG_KEYWORDS) {
			if (lowerUrl.contains(keyword)) {
				foundTags.add(keyword);
			}
		}

		// If no keywords found, use default tag
		if (foundTags.isEmpty()) {
			foundTags.add(DEFAULT_TAG);
		}

		LOGGER.debug("Extracted tags from URL: " + foundTags);
		return foundTags.toArray(new String[0]);
	}

	/**
	 * Combines automatically extracted tags with user-provided tags
	 * 
	 * @param longUrl        The URL to analyze for automatic tagging
	 * @param additionalTags User-provided additional tags (can be null)
	 * @return Combined array of all tags (automatic + additional)
	 */
	private String[] combineTags(String longUrl, String[] additionalTags) {
		// Get automatic tags from URL analysis
		String[] defaultTags = extractTags(longUrl);

		// If no additional tags provided, return automatic tags
		if (additionalTags == null || additionalTags.length == 0) {
			// Extracted tags are returned unchanged here; trimming and de-duplication only apply
			// when user tags are present.
			return defaultTags;
		}

		// Use LinkedHashSet to maintain order and avoid duplicates
		Set<String> uniqueTags = new LinkedHashSet<>();

		// Add automatic tags first
		for (String tag : defaultTags) {
			if (tag != null && !tag.trim().isEmpty()) {
				uniqueTags.add(tag.trim());
			}
		}

		// Add additional tags
		for (String tag : additionalTags) {
			// Null and blank user tags are dropped, and duplicates compare case-sensitively after
			// trimming. For example, automatic [gis] plus user [" gis ", "demo", null] gives [gis,
			// demo].
			if (tag != null && !tag.trim().isEmpty()) {
				uniqueTags.add(tag.trim());
			}
		}

		// Convert back to array
		String[] result = uniqueTags.toArray(new String[0]);
		LOGGER.debug("Combined tags: " + Arrays.toString(result));
		return result;
	}

	/**
	 * Shorten the input longUrl
	 * 
	 * @param longUrl        the input longUrl
	 * @param additionalTags user-provided tags added to the automatic ones (can be null)
	 * @param findIfExists   whether an existing short URL for the same longUrl should be reused
	 * @return the shortened URL, or the input longUrl if the shortener is not
	 *         available or shortening fails
	 * @throws Exception
	 */
	public String shorten(String longUrl, String[] additionalTags, boolean findIfExists) throws Exception {
		// A null URL is returned before the resource is touched, while an empty string still goes
		// to the service.
		if (longUrl == null) {
			return longUrl;
		}
		String domain = fetchUrlShortener.getDomain();
		String shlikServiceUrl = fetchUrlShortener.getShortnerServiceUrl();
		String apiKey = fetchUrlShortener.getApiKey();

		LOGGER.debug("shorten the input longUrl: " + longUrl + ", with domain: " + domain
				+ ", and additional tags: " + (additionalTags != null ? Arrays.toString(additionalTags) : "none")
				+ ", findIfExists: " + findIfExists);

		if (!isAvailable) {
			LOGGER.warn("The URL Shortener is not available, returning the original long URL");
			return longUrl;
		}

		ShlinkRequest request = new ShlinkRequest.Builder().shlinkBaseUrl(shlikServiceUrl).shlinkAPIKey(apiKey)
				.longUrl(longUrl).domain(domain).additionalTags(additionalTags).findIfExists(findIfExists).build();

		// createShortUrl signals every handled failure with null, which is mapped back to the
		// original URL.
		String shortUrl = createShortUrl(request);
		if (shortUrl != null) {
			LOGGER.debug("Shortened URL: " + shortUrl);
			return shortUrl;
		} else {
			LOGGER.error("Failed to create short URL for: " + longUrl);
			return longUrl; // Return original URL if shortening fails
		}
	}

	/**
	 * Sends no domain and no user tags, but automatic tags derived from the URL are still added.
	 */
	public String createShortUrl(String shlinkBaseUrl, String shlinkAPIKey, String longUrl) {

		ShlinkRequest shlinkRequest = new ShlinkRequest.Builder().shlinkBaseUrl(shlinkBaseUrl)
				.shlinkAPIKey(shlinkAPIKey).longUrl(longUrl).build();

		return createShortUrl(shlinkRequest);
	}

	private String createShortUrl(ShlinkRequest shlinkRequest) {
		HttpURLConnection connection = null;
		try {

			LOGGER.debug("shlinkBaseUrl: " + shlinkRequest.getShlinkBaseUrl());

			String apiEndpoint = shlinkRequest.getShlinkBaseUrl();
			// Base URLs with and without a trailing slash both become base +
			// "/rest/v3/short-urls".
			if (!apiEndpoint.endsWith("/")) {
				apiEndpoint = apiEndpoint + "/";
			}
			apiEndpoint = apiEndpoint + "rest/v3/short-urls";

			String jsonInputString;
			try {
				JSONObject jsonRequest = new JSONObject();
				jsonRequest.put("longUrl", shlinkRequest.getLongUrl());

				// Add domain if present
				if (shlinkRequest.getDomain() != null && !shlinkRequest.getDomain().trim().isEmpty()) {
					jsonRequest.put("domain", shlinkRequest.getDomain().trim());
					LOGGER.info("Using custom domain: " + shlinkRequest.getDomain());
				}

				// Add tags - combine user tags with automatic tags
				String[] finalTags = combineTags(shlinkRequest.getLongUrl(), shlinkRequest.getAdditionalTags());
				// The array is never empty, since extractTags falls back to DEFAULT_TAG, so every
				// request carries at least one tag.
				if (finalTags != null && finalTags.length > 0) {
					jsonRequest.put("tags", finalTags);
					LOGGER.info("Using tags: " + Arrays.toString(finalTags));
				}

				// Add other Shlink parameters
				if (shlinkRequest.isFindIfExists()) {
					// Sent only when true, which leaves the service's own default in place
					// otherwise.
					jsonRequest.put("findIfExists", true);
					LOGGER.info("Using findIfExists: true");
				}

				jsonInputString = jsonRequest.toString();
			} catch (JSONException e) {
				LOGGER.error("Failed to build JSON request", e);
				return null;
			}

			LOGGER.info("Request JSON: " + jsonInputString);

			URL url = new URL(apiEndpoint);
			connection = (HttpURLConnection) url.openConnection();

			// Set headers
			connection.setRequestMethod("POST");
			connection.setRequestProperty("X-Api-Key", shlinkRequest.getShlinkAPIKey());
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");

			// Enable output and send JSON data
			connection.setDoOutput(true);

			LOGGER.debug("Sending POST request to: " + apiEndpoint);

			try (OutputStream os = connection.getOutputStream()) {
				byte[] input = jsonInputString.getBytes(StandardCharsets.UTF_8);
				os.write(input, 0, input.length);
			}

			// Get response
			int responseCode = connection.getResponseCode();
			LOGGER.debug("Response Code: " + responseCode);

			// Read response (handle both success and error cases)
			InputStream inputStream = (responseCode >= 200 && responseCode < 300) ? connection.getInputStream()
					: connection.getErrorStream();
			// getErrorStream gives null when the error answer has no body
			if (inputStream == null) {
				inputStream = InputStream.nullInputStream();
			}

			// Lines are trimmed and joined without separators. Newlines between JSON tokens are
			// only whitespace, so the body still parses.
			StringBuilder response = new StringBuilder();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
				String line;
				while ((line = br.readLine()) != null) {
					response.append(line.trim());
				}
			}

			LOGGER.debug("Response Body: " + response);

			// Parse response and extract shortUrl
			if (responseCode >= 200 && responseCode < 300) {
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					// Only 2xx bodies reach here. A missing "shortUrl" field raises JSONException,
					// which is reported as null.
					String shortUrl = jsonObject.getString("shortUrl");
					LOGGER.info("Short URL created: " + shortUrl);
					return shortUrl;
				} catch (JSONException e) {
					LOGGER.error("Failed to parse JSON response: " + response, e);
					return null;
				}
			} else {
				LOGGER.error("Request failed! Response: " + response);
				return null;
			}

		} catch (IOException e) {
			// Only IOException and JSONException become null; other runtime exceptions propagate
			// to the caller.
			LOGGER.error("Exception occurred while creating short URL", e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path once the connection is opened, including the early null
				// returns.
				connection.disconnect();
			}
		}
	}

}
