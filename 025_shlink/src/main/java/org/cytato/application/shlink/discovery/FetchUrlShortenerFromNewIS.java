/*
 * Loads the Shlink shortener settings (endpoint, API key, optional domain) by running a query
 * template on the resource registry, and marks the object available only when that succeeds. The
 * constructor passes the scope to the base class and then calls fetchUrlShortener. That method
 * takes the template name from a classpath properties file or a default, runs the template,
 * rejects blank or empty-JSON answers, and hands the text to parseJsonResponse to fill the
 * inherited config. Every failure in that chain is caught, logged and leaves isAvailable false
 * instead of propagating, so callers check isAvailable to decide whether to try another source.
 */
package org.cytato.application.shlink.discovery;

import java.io.InputStream;
import java.util.Properties;

import org.cytato.application.shlink.FetchUrlShortenerResource;
import org.cytato.informationsystem.resourceregistry.client.ResourceRegistryClient;
import org.cytato.informationsystem.resourceregistry.client.ResourceRegistryClientFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FetchUrlShortenerFromNewIS extends FetchUrlShortenerResource {

	private static final String CYTATO_URL_SHORTENER_DEFAULT_QUERY_TEMPLATE = "cytato-url-shortener";

	protected static Logger logger = LoggerFactory.getLogger(FetchUrlShortenerFromNewIS.class);

	/**
	 * The fetch runs during construction and swallows its own errors, so the object is still built
	 * when no configuration can be found.
	 */
	public FetchUrlShortenerFromNewIS(String scope) throws Exception {
		super(scope);
		fetchUrlShortener();
	}

	@Override
	protected void fetchUrlShortener() throws Exception {
	    try {
	        logger.info("Trying to read from new IS the Resource with name {}, in the scope: {}", "HTTP-URL-Shortener-Shlink", scope);
	        if (scope == null || scope.isEmpty()) {
	            throw new Exception("Scope is null or empty!");
	        }

	        // A null here covers a missing file, a missing or blank property and a failed load;
	        // all of them fall back to the default template name.
	        String queryTemplateName = readFromQueryTemplate();
	        if (queryTemplateName == null || queryTemplateName.isEmpty()) {
	        	queryTemplateName = CYTATO_URL_SHORTENER_DEFAULT_QUERY_TEMPLATE;
	        	logger.info("Using default query template name: {}", queryTemplateName);
	        }
	        logger.info("Query template is: {}", queryTemplateName);

	        ResourceRegistryClient resourceRegistryClient = ResourceRegistryClientFactory.create();
	        String jsonString = resourceRegistryClient.runQueryTemplate(queryTemplateName);
	        logger.debug("Query template response received");

	        if (jsonString == null || jsonString.trim().isEmpty()) {
	            isAvailable = false;
	            throw new Exception("Empty response from query template: " + queryTemplateName);
	        }

	        // The trimmed text is reused for the emptiness check and for parsing, so surrounding
	        // whitespace never reaches the JSON parser.
	        String trimmedResponse = jsonString.trim();
	        if (isEmptyJsonResponse(trimmedResponse)) {
	            isAvailable = false;
	            logger.warn("Query template returned empty JSON: {}", trimmedResponse);
	            throw new Exception("No resources found in query template response: " + queryTemplateName);
	        }

	        parseJsonResponse(trimmedResponse);
	        logger.info("Successfully retrieved configuration from query template: {}", queryTemplateName);

	        logger.info("Endpoint: {}", config.getShortnerServiceUrl());
	        logger.info("DOMAIN: {}", config.getDomain());
	        // Only the presence of the key is logged, never its value.
	        logger.info("API_KEY: {}", config.getApiKey() != null ? "***MASKED***" : "null");
	        // This is the only place that sets isAvailable to true, and it is reached only after
	        // parseJsonResponse returned without throwing.
	        this.isAvailable = true;
	    } catch (Exception e) {
	        logger.error("An error occurred fetching shortener configuration from new IS for: HTTP-URL-Shortener-Shlink, in the the scope: " + scope, e);
	        isAvailable = false;
	    }
	}

	@Override
	public boolean isAvailable() {
		return isAvailable;
	}

	/**
	 * Returns the trimmed property value, or null; when the resource is absent the stream is null
	 * and control falls through to the final warning.
	 */
	private String readFromQueryTemplate() {
		String queryTemplatePath = "query_template_shortener.properties";
        String propertyName = "IS_QUERY_TEMPLATE_SHORTENER";
        Properties properties = new Properties();
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(queryTemplatePath)) {
            if (inputStream != null) {
                properties.load(inputStream);
                String value = properties.getProperty(propertyName);
                if (value != null && !value.trim().isEmpty()) {
                    return value.trim();
                } else {
                    logger.warn("Property " + propertyName + " not found or empty");
                    return null;
                }
            }
        } catch (Exception e) {
            logger.warn("Could not load from classpath: " + queryTemplatePath, e);
            return null;
        }
        logger.warn("Could not load from classpath: " + queryTemplatePath);
        return null;
	}

	private boolean isEmptyJsonResponse(String jsonResponse) {
        if (jsonResponse == null || jsonResponse.trim().isEmpty()) {
            return true;
        }

        String trimmed = jsonResponse.trim();

        if (trimmed.equals("[]")) {
            return true;
        }

        if (trimmed.equals("{}")) {
            return true;
        }

        // Any answer of two characters or fewer counts as empty, so text such as "ok" is treated
        // like "[]".
        if (trimmed.length() <= 2) {
            return true;
        }

        // A value such as "[ ]" (three characters) passes the earlier checks, parses to a
        // zero-length array and returns true. Text that fails to parse returns false, so
        // parseJsonResponse reports the real error.
        try {
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                JSONArray jsonArray = new JSONArray(trimmed);
                return jsonArray.length() == 0;
            } else if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(trimmed);
                return jsonObject.length() == 0;
            }
        } catch (Exception e) {
            logger.debug("Could not parse JSON response, assuming not empty: {}", e.getMessage());
            return false;
        }

        return false;
    }

	private void parseJsonResponse(String jsonResponse) throws Exception {
	    try {
	        // The answer must be a JSON array; only its first element is read, and any further
	        // elements are ignored.
	        JSONArray jsonArray = new JSONArray(jsonResponse);
	        
	        if (jsonArray.length() == 0) {
	            throw new Exception("JSON array is empty");
	        }

	        JSONObject configObject = jsonArray.getJSONObject(0);

	        if (!configObject.has("ENDPOINT")) {
	            throw new Exception("Missing required property: ENDPOINT");
	        }
	        config.setShortnerServiceUrl(configObject.getString("ENDPOINT"));

	        if (!configObject.has("API_KEY")) {
	            throw new Exception("Missing required property: API_KEY");
	        }
	        config.setApiKey(configObject.getString("API_KEY"));
	        
	        // DOMAIN is optional; when it is absent, setDomain is not called and the config keeps
	        // whatever domain it already had.
	        if (configObject.has("DOMAIN")) {
	            config.setDomain(configObject.getString("DOMAIN"));
	        }

	        // The has() checks above accept an empty string, so these checks reject blank endpoint
	        // and key values after they are stored.
	        if (config.getShortnerServiceUrl() == null || config.getShortnerServiceUrl().trim().isEmpty()) {
	            throw new Exception("ENDPOINT property is null or empty");
	        }
	        if (config.getApiKey() == null || config.getApiKey().trim().isEmpty()) {
	            throw new Exception("API_KEY property is null or empty");
	        }

	        logger.debug("Successfully parsed configuration - Endpoint: {}, Domain: {}, API Key length: {}", 
	            config.getShortnerServiceUrl(), config.getDomain(), config.getApiKey() != null ? config.getApiKey().length() : 0);

	    } catch (Exception e) {
	        logger.error("Error parsing JSON response", e);
	        // The new exception carries only the original message, not the original exception as
	        // its cause.
	        throw new Exception("Failed to parse configuration from JSON response: " + e.getMessage());
	    }
	}

}
