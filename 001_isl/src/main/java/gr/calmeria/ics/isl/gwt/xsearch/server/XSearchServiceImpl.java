/*
 * Answers the client's search RPCs with JSON built from a fixed set of nine HTML record fragments.
 * getDigitalObjects supplies those fragments and, as a side step, writes them into a TCP-served
 * result set and sends its locator to an HTTP search service, only printing the reply. getEntities
 * loads mining properties, starts GATE, then hands the fragments to an entity miner and serializes
 * the found categories through MiningUtilities. getClusters turns the same fragments into cluster
 * content, loads clustering properties and builds a cluster label tree before serializing it. Each
 * call creates its own utility objects, so the only state shared between requests is the static
 * controller field.
 */
package gr.calmeria.ics.isl.gwt.xsearch.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import gate.creole.SerialAnalyserController;

import gr.calmeria.ics.isl.gwt.xsearch.client.XSearchService;
import gr.calmeria.ics.stellaclustering.CLT_Creator;
import gr.calmeria.ics.stellaclustering.ContentToCluster;
import gr.calmeria.ics.textentitymining.Category;
import gr.calmeria.ics.textentitymining.gate.GateAnnie;
import gr.calmeria.ics.textentitymining.gate.GateEntityMiner;
import gr.zaltelin.di.madgik.commons.server.TCPConnectionManager;
import gr.zaltelin.di.madgik.commons.server.TCPConnectionManagerConfig;
import gr.zaltelin.di.madgik.grs.proxy.local.LocalWriterProxy;
import gr.zaltelin.di.madgik.grs.proxy.tcp.TCPConnectionHandler;
import gr.zaltelin.di.madgik.grs.proxy.tcp.TCPStoreConnectionHandler;
import gr.zaltelin.di.madgik.grs.record.GenericRecord;
import gr.zaltelin.di.madgik.grs.record.GenericRecordDefinition;
import gr.zaltelin.di.madgik.grs.record.RecordDefinition;
import gr.zaltelin.di.madgik.grs.record.field.Field;
import gr.zaltelin.di.madgik.grs.record.field.FieldDefinition;
import gr.zaltelin.di.madgik.grs.record.field.StringField;
import gr.zaltelin.di.madgik.grs.record.field.StringFieldDefinition;
import gr.zaltelin.di.madgik.grs.utils.Locators;
import gr.zaltelin.di.madgik.grs.writer.RecordWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.jsoup.Jsoup;

public class XSearchServiceImpl extends RemoteServiceServlet implements XSearchService 
{
	/**
	 * Static, so a single value is shared by every request thread and servlet instance; it starts
	 * as null.
	 */
	public static SerialAnalyserController annieController = null;	
	
	/**
	 * Returns only the visible text of the markup, with tags removed and entities decoded, so
	 * "&lt;B&gt;" becomes "<B>".
	 */
	public static String html2text(String html) 
	{
		// Jsoup also normalizes whitespace and puts a space between block elements, so
		// "<p>a</p><p>b</p>" yields "a b".
		return Jsoup.parse(html).text();
	}
	
	/**
	 * Looks up the session by the HTTP session id and the "username" attribute; when no username
	 * is stored, the lookup uses the literal "test.user" instead.
	 */
	private ASLSession getASLSession() 
	{
	
		// getThreadLocalRequest only has a value while an RPC is being served on the current
		// thread, and getSession() creates an HTTP session if none exists yet.
		String sessionID = getThreadLocalRequest().getSession().getId();
		System.out.println("id="+sessionID);	
		// The cast means a non-String "username" attribute throws ClassCastException rather than
		// falling back to the default user.
		String user = (String) getThreadLocalRequest().getSession().getAttribute("username");
		if(user == null){
			user = "test.user";
			return SessionManager.getInstance().getASLSession(sessionID, user);
		}
		else{
			return SessionManager.getInstance().getASLSession(sessionID, user);
		}
	}
	
	/**
	 * Always returns the same nine fragments. The result-set and HTTP steps that follow only print
	 * their output, and any failure in them is caught, so the caller still gets the full list.
	 */
	public ArrayList<String> getDigitalObjects(String query)
	{
		ArrayList<String> dgs = new ArrayList<String>();
		// Each fragment is a run of "<b>field:</b> value" paragraphs; the nine entries differ only
		// in the publisher number and the first paragraph id.
		dgs.add("<p><b>publisher:</b>  FAO  1</p> <p id=\"aui_3_2_0_1301\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  2</p> <p id=\"aui_3_2_0_1302\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  3</p> <p id=\"aui_3_2_0_1303\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  4</p> <p id=\"aui_3_2_0_1304\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  5</p> <p id=\"aui_3_2_0_1305\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  6</p> <p id=\"aui_3_2_0_1306\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  7</p> <p id=\"aui_3_2_0_1365\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  8</p> <p id=\"aui_3_2_0_1365\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		dgs.add("<p><b>publisher:</b>  FAO  9</p> <p id=\"aui_3_2_0_1365\"><b id=\"aui_3_2_0_1364\">gDocCollectionID:</b>  7f78c200-f877-11dd-8103-acc6e633ea9e</p> <p><b>type:</b>  fi:CultureSpecies</p>  <p><b>language:</b>  es</p> <p><b>S:</b> ... aquaculture culture &lt;B&gt;species&lt;/B&gt;... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme - Eucheuma spp Eucheuma seaweeds nei... Cultured Aquatic &lt;B&gt;Species&lt;/B&gt; Information Programme...</p> <p><b>creator:</b>  Maria L. Santos</p><p><b>modified:</b>  2009-01-02</p> <p><b>rightsHolder:</b>  Aquaculture Management and Conservation Service Service</p> <p><b>created:</b>  2005-01-13</p> <p><b>isPartOf:</b>  Cultured Aquatic Species Information Programme</p>  <p><b>gDocCollectionLang:</b>  es</p>");
		
		
		// One try covers all of the network work, so an exception at any step skips the rest of it
		// but leaves dgs intact.
		try 
		{
			// Runs on every call. The host comes from the "xsearch.resultset.host" system
			// property, with a fixed default address when the property is unset.
			TCPConnectionManager.Init(new TCPConnectionManagerConfig(System.getProperty("xsearch.resultset.host", "203.0.113.10"), new ArrayList<>(), true));
			// Both handlers are registered before the writer is created, so the TCP locator built
			// below can be served.
			TCPConnectionManager.RegisterEntry(new TCPConnectionHandler());
			TCPConnectionManager.RegisterEntry(new TCPStoreConnectionHandler());
			
			
			// A single record type with two string fields; the field order here, title then
			// snippet, is the order setFields fills below.
			RecordDefinition[] defs = new RecordDefinition[]
	        {
	            new GenericRecordDefinition(new FieldDefinition[] {
	                 new StringFieldDefinition("title"),
	                 new StringFieldDefinition("snippet")
	            }),
	        };
			
			// Uses a local proxy with the library's default buffer sizes; the last two arguments
			// give a period of one day.
			RecordWriter<GenericRecord> writer = new RecordWriter<GenericRecord>(new LocalWriterProxy(), defs, RecordWriter.DefaultBufferCapacity, RecordWriter.DefaultConcurrentPartialCapacity, RecordWriter.DefaultMirrorBufferFactor, 1, TimeUnit.DAYS);

	        for(String data:dgs) {
	        	GenericRecord rec=new GenericRecord();
	        	try 
	        	{
	        		//TODO: get the digital objects from the ClusterDescriptions.java and change html2text(data)
	        		rec.setFields(new Field[] {new StringField(data), new StringField("")}); 
	                // put waits up to 60 seconds. A false result ends the loop, so the remaining
	                // fragments are not written, but the writer is still closed below.
	                if (!writer.put(rec, 60, TimeUnit.SECONDS)) {
	                     break;     
	                }              
	        	} 
	        	catch(Exception e) {
	        		// A failure on one record is only printed, and the loop carries on with the
	        		// next fragment.
	        		e.printStackTrace();
	        		//can be skipped if not important
	        	}
	        }

	        // Closed after the last put and before the locator is converted and handed to the
	        // search service.
	        writer.close();

	        // Turns the writer's local locator into a TCP form that a process outside this JVM can
	        // use to reach the records.
	        URI TCPLocator = Locators.localToTCP(writer.getLocator());
	        System.out.println("# TCPLocator = " + TCPLocator);
	        
	        
	        // The locator URI contains characters such as ':' and '/', so it is percent-encoded
	        // before being placed in a query parameter.
	        String encodedLocator = URLEncoder.encode(TCPLocator.toString(), "utf8");
	        //TODO: use the service url in xSearchURL
	        String xSearchURL = System.getProperty("xsearch.url", "http://203.0.113.11:8084/x-search/SemanticSearch") + "?query=barack&n=50&mining=true&clustering=true&clnum=15&locator="+encodedLocator;
	        URL url = new URL(xSearchURL);
	        URLConnection con = url.openConnection();
	        // Sets a browser-style User-Agent header on the request.
	        con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)");
	        // Both limits are 90000 ms, that is 90 seconds, for connecting and for each read.
	        con.setConnectTimeout(90000);
	        con.setReadTimeout(90000);
	        // Opening the input stream sends the request. An HTTP error or timeout throws here and
	        // jumps to the outer catch.
	        final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String input = null;
			String contents = "";
			// The try-with-resources on the existing reader closes it even if a read fails.
			try (in) {
				// Every line, including the last, is followed by "\n", so a two-line reply "a","b"
				// becomes "a\nb\n".
				while ((input = in.readLine()) != null)
					contents += input + "\n";
			}

			// The reply is only printed; it is neither parsed nor returned.
			System.out.println("# JSON = \n" + contents);
	        
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return dgs;
	}
	
	/**
	 * Despite the name, returns the local host's IP address as text, or an empty string when the
	 * host cannot be resolved.
	 */
	public String getHostname()
	{	
		// Starts empty so that a lookup failure, which is silently caught, returns "" rather than
		// null.
		String hostname = new String();
		try{
			hostname = InetAddress.getLocalHost().getHostAddress();
		}	
		catch (UnknownHostException e){}
		
		return hostname;
	}
	
	@Override
	public String getEntities(String query) 
	{
		// The steps below must keep this order: load the properties, initialize GATE, fetch the
		// fragments, configure the miner, then mine.
		MiningUtilities miningUtil = new MiningUtilities();
		// Reads an absolute path. If reading fails before the Categories key is parsed, the
		// returned set is empty and the miner is given no accepted categories.
		Set<String> accepted_categories = miningUtil.InitializeMiningProp("/media/Storage/svn/XSearch-Portlet/XSearch-Portlet/war/PropertyFiles/mining.properties");
		// GATE is initialized on every call, not once per servlet.
		GateAnnie.InitializeGate();
		
		System.out.println("Getting the results for the query" + query + "from Bing Search Engine...");
		
		ArrayList<String> results = getDigitalObjects(query);
		
		System.out.println("Retrieving the entities from the snippets...");
		GateEntityMiner miner = new GateEntityMiner();
		// Accepted categories and the collection are set before findEntities, and getEntities is
		// read only after it has run.
		miner.setAcceptedCategories(accepted_categories);
		miner.setCollectionToMine(results);
		miner.findEntities();

		ArrayList<Category> categories = miner.getEntities();
		
		// The query is echoed back under the "Query" key next to the mined categories.
		return miningUtil.createMiningJSONString(categories,query);
	}

	@Override
	public String getClusters(String query) 
	{		
		ClusteringUtilities clusteringUtil = new ClusteringUtilities();
		// The content is built from getDigitalObjects called with the literal "Species", not with
		// the query argument.
		ArrayList<ContentToCluster> results = clusteringUtil.createCluster(getDigitalObjects("Species"));
		
		// Clustering properties are loaded after the content is built but before the CLT_Creator
		// is constructed.
		CLT_Creator.InitializeClusteringProperties("/media/Storage/svn/XSearch-Portlet/XSearch-Portlet/war/PropertyFiles/clustering.properties");
		System.out.println("Creating the Cluster Label Tree...");
		// Receives the query, the prepared content and the fixed integers 3 and 15.
		CLT_Creator clt = new CLT_Creator(query, results, 3, 15);
		
		// Serializes the tree together with the query.
		return clusteringUtil.createClusterJsonString(query, clt);
	}
}
