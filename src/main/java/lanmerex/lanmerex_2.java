/*
 * Updates the data-class field values of documents on a document-management server through the DMS
 * call broker, driven by the static Main entry point. Main loads server, cabinet, data-definition
 * and log settings into static fields with ReadIni, then either connects to the cabinet or reuses
 * a session id fetched over HTTP. Either way the id lands in the static userdbid, which every
 * later request embeds. getdatadefvalues resolves the key field's index id,
 * getsearchdocumentbydefid finds documents whose key field equals the given value, and
 * ChangeDataClass rewrites each match. Results pass back as strings such as "Success" and "Fail",
 * and steps are logged by genLog to an hourly file.
 */
package lanmerex;

import com.newgen.dmsapi.DMSCallBroker;
import com.newgen.dmsapi.DMSXmlList;
import com.newgen.dmsapi.DMSXmlResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class lanmerex_2
{
	
	/**
	 * All settings and the session id are static, so they are shared by every instance and persist
	 * across calls to Main in the same JVM; userdbid is empty until ConnectCabinet succeeds or
	 * Main copies in a reused session id.
	 */
	public static String userdbid="";
	public static String strAppServerIp ="";
	public static String strEngineName = "";
	public static String port  = "";
	public static String strUserName = "";
	public static String strPassword = "";
	public static String strDocindex = "";
	public static String docid = "";
	public static String datadefname = "";
	public static String datadefid = "";
	public static String strLogPath = "";
	public static String simgDocId = "";
	/**
	 * Base directory under which genLog and genLogFile build their log folder; it is set only by
	 * ReadIni, so log lines written before that go under a path starting with the empty string.
	 */
	public static String strLogpath="";
	/**
	 * In the shown code only getSessionID's catch block assigns this, holding the exception
	 * message of the last failed session lookup.
	 */
	public static String ErrorMsg="";
	
	public String getSessionID (String strAppServerIp, String strURL, String strUserName){
		
		 String strAppURL = "";
		
		try{

			 strAppURL = "http://"+strAppServerIp + ":8080//"+strURL+ "?username="+  strUserName;
			 System.out.println("strAppURL -->"+strAppURL);
			 genLog("strAppURL -->"+strAppURL);

				URL url = new URL(strAppURL);
	            URLConnection connection = url.openConnection();
	            BufferedReader in = new BufferedReader(new InputStreamReader(
	                                        connection.getInputStream()));
	            
	            String inputLine; 
	            String[] strSessionID = {"", "NA"};
	           
	            // Every response line is read; if several contain the marker, the last one wins.
	            while ((inputLine = in.readLine()) != null) { 
	                                genLog("Inside While Loop");
	                                genLog("Get Session ID: "+ inputLine);
	               
	                	// The match ignores case, so "OFSessionId:12345" splits into
	                	// {"OFSessionId", "12345"} and 12345 is returned. Only the text between
	                	// the first and second colon is kept, and it is not trimmed.
	                	if(inputLine.toUpperCase().contains("OFSESSIONID:")){
	            		strSessionID = inputLine.split(":");
	            		genLog("strSessionID: "+ strSessionID);
	            	}	
	            }
	            in.close();
				// If no line matched, the initial array makes this "NA". A line ending right after
				// the colon splits into one element, so this index throws and the catch also
				// yields "NA".
				return strSessionID[1];
            	
        }catch(Exception e)
        {
        	genLog("Inside Catch Block");
        	genLog("Exception in getSessionId: " +e.getMessage());
        	ErrorMsg = e.getMessage();
        	return "NA";
        }
        finally {
        	genLog("Inside Finally Block");
        }
		
	}
	
	/**
	 * Logs into the cabinet and, on status 0, stores the returned UserDBId in the static userdbid
	 * for all later requests. It returns "Success", "Fail" on a non-zero status, or an "exception
	 * in connection" string if building, sending or parsing throws.
	 */
	public String ConnectCabinet(String strAppServerIp, String strEngineName,
			String strUserName, String strPassword) {

		DMSXmlResponse xmlResponse = null;
		try {
			StringBuffer strBuffer = null;
			strBuffer = new StringBuffer();
			strBuffer.append("<?xml version=\"1.0\"?>");
			strBuffer.append("<NGOConnectCabinet_Input>");
			strBuffer.append("<Option>NGOConnectCabinet</Option>");
			strBuffer.append("<CabinetName>" + strEngineName + "</CabinetName>");
			// The password is escaped once and kept in a variable so the exact same text can be
			// found and masked in the printed request below.
			String strXmlPassword = escapeXml(strPassword);
			strBuffer.append("<UserName>" + escapeXml(strUserName) + "</UserName>");
			strBuffer.append("<UserPassword>" + strXmlPassword + "</UserPassword>");
			strBuffer.append("<UserExist>N</UserExist>");
			strBuffer.append("</NGOConnectCabinet_Input>");

			// port comes from ReadIni; if it is empty or not a number, parseInt throws and the
			// catch returns the exception string.
			String strOutputXml = DMSCallBroker.execute(
					strBuffer.toString(), strAppServerIp, Integer.parseInt(port), 0);
			System.out.println("Ip: " + strBuffer.toString().replace(
					"<UserPassword>" + strXmlPassword + "</UserPassword>",
					"<UserPassword>****</UserPassword>"));
			xmlResponse = new DMSXmlResponse(strOutputXml);

			System.out.println("test1op: " + strOutputXml);
			if (xmlResponse.getVal("Status").equals("0")) {
				userdbid = xmlResponse.getVal("UserDBId");
				genLog("Cabinet Connected Successfully");
				return "Success";
			} else {
				return "Fail";
			}
		} catch (Exception e) {
			genLog("exception in connection : " + e);
			System.out.println("exception in connection : " + e);
			genLog("Cabinet Connected Failed");
			return "exception in connection: ";
		}
	}
	
	/**
	 * Replaces the five XML special characters with entities so values can sit inside element
	 * text, e.g. a<b&c becomes a&lt;b&amp;c. A null input returns null, which string concatenation
	 * then writes as "null".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Appends one timestamped line to a log file named by the current hour, so each hour gets its
	 * own file, e.g. Log_05-03-2024 14.log. Any failure is only printed to the console and never
	 * thrown to the caller.
	 */
	public static void genLog(String s)
	{
		try
		{
			Date date = new Date();
			String DATE_FORMAT_NOW_IL = "dd-MM-yyyy HH:mm:ss";
			String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			SimpleDateFormat sdfs = new SimpleDateFormat(DATE_FORMAT_NOW_IL);
			String strCurDate = sdf.format(cal.getTime());
			String strCurDate1 = sdfs.format(cal.getTime());
			strCurDate=strCurDate.replaceAll(":", "_");
			// Must build the same folder and file names as genLogFile, because Main logs the path
			// returned by that method as the active log.
			String strLogPath = strLogpath+File.separator+"NewgenLog"+File.separator+"DataClassLog";
			String strLogFilePath = strLogPath+File.separator+"Log_"+strCurDate+".log";
			File dir = new File(strLogPath);
			if(!dir.exists())
			{
				System.out.println("Creating Dir...");
				dir.mkdirs();
				System.out.println("Created Dir...");
			}
			File file = new File(strLogFilePath);
			if(!file.exists())
			{
				System.out.println("Creating File...");
				file.createNewFile();
				System.out.println("Created File...");
			}
			// Opening in "rw" mode does not truncate, and seeking to the current length makes the
			// write an append.
			RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
			System.out.println("file.length() : "+file.length());   	
			if(file.length()>0)
			{
				System.out.println("file.length() (inside check) : "+file.length());
				randomaccessfile.seek(file.length());
			}
			// writeBytes keeps only the low eight bits of each char, so non-ASCII text in a
			// message is written altered.
			randomaccessfile.writeBytes(strCurDate1+ "-- > "+ s + "\r\n");
			System.out.println("After writing into the file.");
			randomaccessfile.close();
			System.out.println("After closing the file.");
		}
		catch(Exception exception)
		{
			System.out.println("Error generating log : "+exception.getMessage());
		}
	}
	
	/**
	 * Returns the index of the first folder under folderindex whose name equals foldname ignoring
	 * case. The result is "" when the server reports a non-zero status or no name matches, and
	 * "exception" on any error. Only the first ten child folders, sorted ascending, are requested,
	 * so a match beyond them is not found. It relies on userdbid already being set by a connect or
	 * a session reuse.
	 */
	public static String getfolderlist(String folderindex, String foldname,String strEngineName,String strAppServerIp) {

		DMSXmlResponse xmlResponse = null;
		DMSXmlList xmlList = null;
		String strOutputXml = "";
		try
		{
			String inputxml = "<?xml version=1.0?>"+
				"<NGOGetFolderListExt_Input>"+
					"<Option>NGOGetFolderListExt</Option>"+
					"<CabinetName>"+strEngineName+"</CabinetName>"+
					"<UserDBId>"+userdbid+"</UserDBId>"+
					"<CurrentDateTime></CurrentDateTime>"+ 
					"<FolderIndex>"+folderindex+"</FolderIndex>"+
					"<RecursiveFlag>N</RecursiveFlag>"+
					"<PreviousIndex>0</PreviousIndex>"+
					"<LastSortField></LastSortField>"+
					"<NoOfRecordsToFetch>10</NoOfRecordsToFetch>"+
					"<OrderBy>2</OrderBy>"+
					"<SortOrder>A</SortOrder>"+
					"<DataAlsoFlag>N</DataAlsoFlag>"+
					"<FolderType>G</FolderType>"+
				"</NGOGetFolderListExt_Input>";
	
			strOutputXml = DMSCallBroker.execute(
					inputxml, strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(strOutputXml);
	
			System.out.println(" getfold list inputxml: " + inputxml);
			System.out.println(" getfold list outputxml: " + strOutputXml);
			if (xmlResponse.getVal("Status").equals("0")) 
			{
	
				xmlList = xmlResponse.createList("Folders", "Folder");
				String fid = "";
				String pfoldid = "";
				String fname = "";
				while (xmlList.hasMoreElements(true))
				{
					fid= xmlList.getVal("FolderIndex");
					pfoldid = xmlList.getVal("ParentFolderIndex");
					fname= xmlList.getVal("FolderName");
					System.out.println("foldid : " + fid + "  pfolder id : " + pfoldid + "  foldname : " + fname + "ip folderindex : " + folderindex+" ip foldname : " + foldname);
					if(fname.equalsIgnoreCase(foldname))
					{
						return fid;
					}
					// Advances the list cursor; without it the loop would keep reading the same
					// folder.
					xmlList.skip(true);
				}
			} 
			else 
			{
				System.out.println(" else case in NGOGetFolderListExt   ");
				return "";
			}
		}
		catch (Exception e) {
			genLog("Exception in AddFolder : " + e);
			System.out.println("Exception in AddFolder : " + e);
			return "exception";
		}
		return "";
	}
	
	/**
	 * Passes the resolved key index id straight to getsearchdocumentbydefid and returns its result
	 * unchanged ("Success", "Fail" or "true"). "Exception" is returned only if that call itself
	 * throws.
	 */
	public String AddDataClass(String strAppServerIp,
			String strEngineName,String datadefname,
			String datadefid,String dataFieldstag,String searchindex,String Datavalue)
	{
		DMSXmlResponse xmlResponse = null;
		String strOutputXml = "";
		String documentindex="";
		String tagvalue ="";
		try
		{
			String sRetvalSearchdoc = getsearchdocumentbydefid(strAppServerIp, strEngineName, datadefid, dataFieldstag, searchindex, Datavalue);
			genLog("sRetvalSearchdoc get from search document : "+sRetvalSearchdoc);
			return sRetvalSearchdoc;
		} catch (Exception e) {
			genLog("Exception in AddFolder : " + e);
			System.out.println("Exception in AddFolder : " + e);
			return "Exception";
		}
	}
	
	/**
	 * Reads the data definition's properties, stores the server's DataDefName in the static
	 * datadefname, and finds the field whose IndexName equals sDatafield ignoring case. It then
	 * runs the search-and-update for that field's IndexId. It returns "true" on a non-zero status
	 * or an exception, and null if no field name matches. Main treats anything other than
	 * "Success" as failure.
	 */
	public String getdatadefvalues(String strAppServerIp,
			String strEngineName,String datadefid,String dataFieldstag,String sDatafield, String sDataValue) {

		DMSXmlResponse xmlResponse = null;
		DMSXmlList xmlList = null;
		String strOutputXml = "";
		String indexval = "";
		String Sdataclassadd="";
		try {
			String inputxml = "<?xml version=1.0?>"
					+ "<NGOGetDataDefProperty_Input>"
					+ "<Option>NGOGetDataDefProperty</Option>"
					+ "<CabinetName>"+strEngineName+"</CabinetName>"
					+ "<UserDBId>"+userdbid+"</UserDBId>"
					+ "<DataDefIndex>"+datadefid+"</DataDefIndex>"
					+ "</NGOGetDataDefProperty_Input>";

			strOutputXml = DMSCallBroker.execute(inputxml,
					strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(strOutputXml);

			System.out.println(" Get Data getdatadefvalues input  : "
					+ inputxml);
			System.out.println(" Get Data getdatadefvalues output : "
					+ strOutputXml);
			genLog(" Get Data getdatadefvalues inputXML  : " + inputxml);
			genLog(" Get Data getdatadefvalues outputXML : " + strOutputXml);
			if (xmlResponse.getVal("Status").equals("0")) {

				// This overwrites the name read from the ini file; ChangeDataClass later sends
				// this server-supplied name.
				datadefname =  xmlResponse.getVal("DataDefName");
				xmlList = xmlResponse.createList("Fields", "Field");
				String indexname = "";
				String indexid = "";

				while (xmlList.hasMoreElements(true)) {

					indexname = xmlList.getVal("IndexName");

					if (indexname.equalsIgnoreCase(sDatafield)) {
						genLog(" Get Data sDatafield outputXML : " + sDatafield);
						
						indexid = xmlList.getVal("IndexId");
						
						genLog(" Get Data indexid outputXML : " + indexid);
						// Only the first matching field is used; the method returns here without
						// looking at later fields.
						return AddDataClass(strAppServerIp, strEngineName, datadefname, datadefid, dataFieldstag, indexid, sDataValue);
					}
					xmlList.skip(true);
				}
			} else {
				System.out.println(" esle case in NGOGetDataDefProperty_Input   ");
			 
				return "true";
			}
		} catch (Exception e) {
			genLog("Exception in NGOGetDataDefProperty_Input : " + e);
			System.out.println("Exception in NGOGetDataDefProperty_Input : " + e);
			return "true";
		}
		return null;
	}
	
	  /**
	   * Searches the whole cabinet, including subfolders, for documents of data definition
	   * datadefid whose field searchindex equals Datavalue. At most ten results are requested. For
	   * each hit it sends a change request that sets the fields named in strDCFildsval. It returns
	   * "Success" when every hit is updated or there are no hits, "Fail" on the first failed
	   * update or any exception, and "true" when the search status is non-zero.
	   */
	  public String getsearchdocumentbydefid(String strAppServerIp,String strEngineName,String datadefid, String strDCFildsval, String searchindex, String Datavalue){

		DMSXmlResponse xmlResponse = null;
		DMSXmlList xmlList = null;
		String strOutputXml = "";
		String sDocumentIndex = "";
		DMSXmlList SearchxmlList = null;
		String tagval = "";
		// entries of the form "IndexName`IndexValue", separated by "~"
		String[] dcvals = strDCFildsval.split("~");
		String[] dcvalues = null;
		List<String> dcvalues1 = new ArrayList<String>();
		Map<String, String> storemap = new HashMap<String, String>();
		try {
		
			String inputxml =
				"<?xml version=1.0?>" +
							"<NGOSearchDocumentExt_Input>" +
							"<Option>NGOSearchDocumentExt</Option>"+
							"<CabinetName>"+strEngineName+"</CabinetName>"+
							"<UserDBId>"+userdbid+"</UserDBId>"+                
							"<SearchText></SearchText>"+														
							"<Rank>Y</Rank>"+                
							"<SearchOnPreviousVersions>N</SearchOnPreviousVersions>"+
							"<LookInFolder>0</LookInFolder>"+                
							"<IncludeSubFolder>Y</IncludeSubFolder>"+           
							"<Name></Name>"+                
							"<Owner></Owner>"+
							"<CreationDateRange></CreationDateRange>"+       
							"<ExpiryDateRange></ExpiryDateRange>"+
							"<AccessedDateRange></AccessedDateRange>"+
							"<RevisedDateRange></RevisedDateRange>"+
							"<DataDefCriterion><DataDefCriteria>"+
							"<DataDefIndex>"+datadefid+"</DataDefIndex>"+         
							"<IndexId>"+searchindex+"</IndexId>"+                                                        
							"<Operator>=</Operator>"+         
							"<IndexValue>"+escapeXml(Datavalue)+"</IndexValue>"+        
							"<JoinCondition></JoinCondition>"+                                
							"</DataDefCriteria></DataDefCriterion>"+
							"<SearchScope>0</SearchScope>"+
							"<PreviousList></PreviousList>"+
							"<SearchOnAlias>N</SearchOnAlias>"+
							"<Keywords></Keywords>"+
							"<GlobalIndexCriterion></GlobalIndexCriterion>"+
							"<ReferenceFlag>B</ReferenceFlag>"+
							"<SortOrder>A</SortOrder>"+
							"<GroupIndex>0</GroupIndex>"+
							"<StartFrom>1</StartFrom>"+
							"<NoOfRecordsToFetch>10</NoOfRecordsToFetch>"+
							"<OrderBy>5</OrderBy>"+
							"<CheckOutStatus></CheckOutStatus>"+
							"<MaximumHitCountFlag>Y</MaximumHitCountFlag>"+
							"<CheckOutByUser></CheckOutByUser>"+
							"<ObjectTypes>"+
							"<ObjectType>1</ObjectType>"+
							"<ObjectType>2</ObjectType>"+
							"<ObjectType>8</ObjectType>"+
							"<ObjectType>11</ObjectType>"+
							"<ObjectType>13</ObjectType>"+
							"<ObjectType>14</ObjectType>"+
							"<ObjectType>15</ObjectType>"+
							"<ObjectType>16</ObjectType>"+
							"<ObjectType>17</ObjectType>"+
							"</ObjectTypes>" +
							"<DataAlsoFlag>Y</DataAlsoFlag>"+
							"<CreatedByAppName></CreatedByAppName>"+                
							"<Author></Author>"+
							"<AnnotationFlag>Y</AnnotationFlag>"+
							"<LinkDocFlag>Y</LinkDocFlag>"+
							"<PrevDocIndex>0</PrevDocIndex>"+
							"<IncludeSystemFolder>NN</IncludeSystemFolder>"+
							"<ReportFlag>N</ReportFlag>"+
							"<ThesaurusFlag>N</ThesaurusFlag>"+
							"</NGOSearchDocumentExt_Input>";

			System.out.println("Search Input: " + inputxml);
			strOutputXml = DMSCallBroker.execute(inputxml,
					strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(strOutputXml);

			System.out.println("Search: " + strOutputXml);
			genLog(" Get Data NGOSearchDocumentExt_Input inputXML  : " + inputxml);
			genLog(" Get Data NGOSearchDocumentExt_Input outputXML : "
					+ strOutputXml);
			if (xmlResponse.getVal("Status").equals("0")) {

				// Each SearchResult carries its own Fields list because DataAlsoFlag is Y; that
				// list gives the IndexId and IndexType needed in the change request.
				SearchxmlList = xmlResponse.createList("SearchResults", "SearchResult");
				
				while (SearchxmlList.hasMoreElements(true))
                                 {

					sDocumentIndex = "";
					dcvalues1.clear(); 
					sDocumentIndex = SearchxmlList.getVal("DocumentIndex");
					xmlList = SearchxmlList.createList("Fields", "Field");
					tagval = "";
					System.out.println("dcvalues length : "+dcvals.length);
					int k=0;
					// The pairs are parsed again for every result, giving the same map and list
					// each time. For "Branch`North~Code`A1" the map holds Branch=North and
					// Code=A1. An entry without a backtick has no second element, so the index
					// throws and the method returns "Fail". For a repeated name the last value
					// wins in the map.
					for(int i=0;i<=dcvals.length-1;i++){
						// The limit of 2 splits only at the first backtick, so any later backticks
						// stay part of the value.
						dcvalues = dcvals[i].split("`",2);
						storemap.put(dcvalues[0], dcvalues[1]);
						dcvalues1.add(k, dcvalues[0]);
						k++;
						System.out.println("dcvalues.length : "+dcvalues.length);
						System.out.println("dcvalues.val : "+dcvalues[0]);
					}
					String indexname = "";

					while (xmlList.hasMoreElements(true)) {
						
						 indexname = xmlList.getVal("IndexName");
						 genLog("DataClassValue : "+dcvalues1);
						 genLog("IndexName : "+indexname);

						// Only fields present both in the document and in the input are sent;
						// names must match exactly, including case. Input names the document lacks
						// are skipped silently.
						if (dcvalues1.contains(indexname)) {

							tagval = tagval + "<Field>" + "<IndexId>"
									+ xmlList.getVal("IndexId") + "</IndexId>"
									+ "<IndexType>"
									+ xmlList.getVal("IndexType")
									+ "</IndexType>" + "<IndexName>"
									+ indexname + "</IndexName>"
									+ "<IndexValue>" + 
									escapeXml(storemap.get(indexname))+ 
									"</IndexValue>";
							tagval = tagval + "</Field>";

						}
						System.out.println("tagval : "+tagval);
						genLog("tagvalue for Dataclass : "+tagval);

					xmlList.skip(true);
					}

					// The document index and field XML are joined with "~" for ChangeDataClass to
					// split apart. If no field matched, tagval is empty and the call returns
					// "Exception", which ends the loop with "Fail".
					String status = ChangeDataClass(sDocumentIndex+"~"+tagval);

					// Documents updated before a failure keep their new values; later hits are not
					// attempted.
					if (!status.equalsIgnoreCase("Success")) {
						return "Fail";
					}

					SearchxmlList.skip(true);
				}
				return "Success";
			}
			System.out.println(" esle case in NGOGetDataDefProperty_Input   ");
			return "true";
		} catch (Exception e) {
			genLog("Exception in NGOGetDataDefProperty_Input : " + e);
			System.out.println("Exception in NGOGetDataDefProperty_Input : " + e);
			return "Fail";
		}
	}
	
	/**
	 * Takes "documentIndex~fieldXml" and sends a change-document request setting those fields
	 * under the current static datadefname, cabinet and server. It returns "Success" on status 0
	 * and "Failed" otherwise. It returns "Exception" if anything throws, including when there is
	 * no text after the "~".
	 */
	private String ChangeDataClass(String sRetvalSearchdoc) {

		DMSXmlResponse xmlResponse = null;
		String strOutputXml = "";
		String documentindex="";
		String tagvalue ="";
		
		try{
			String [] tagcalinput = sRetvalSearchdoc.split("~");
			System.out.println("DC : "+tagcalinput[1]);
			
			documentindex = tagcalinput[0];
			// Only the text between the first and second "~" is used, so an escaped field value
			// containing "~" is cut short there.
			tagvalue = tagcalinput[1];
			String inputxml = "<?xml version=1.0?>"
					+ "<NGOChangeDocumentProperty_Input>"
					+ "<Option>NGOChangeDocumentProperty</Option>"
					+ "<CabinetName>"+strEngineName+"</CabinetName>"
					+ "<UserDBId>"+userdbid+"</UserDBId>"
					+ "<GroupIndex>0</GroupIndex>"
					+ "<Document>"
					
							+ "<DocumentIndex>"+documentindex+"</DocumentIndex>"
							+ "<DataDefinition>"
							+ "<DataDefName>"+datadefname+"</DataDefName>"
							+ "<Fields>"+tagvalue+"</Fields>"
							+ "</DataDefinition>"
				
					+ "</Document>"
					+ "</NGOChangeDocumentProperty_Input>";

			strOutputXml = DMSCallBroker.execute(inputxml,
					strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(strOutputXml);

			System.out.println(" Add data class i: " + inputxml);
			System.out.println(" Add data class o: " + strOutputXml);
			genLog("  NGOChangeDocumentProperty_Input inputxml: " + inputxml);
			genLog(" NGOChangeDocumentProperty_Input OutputXml: " + strOutputXml);
			if (!xmlResponse.getVal("Status").equals("0")) {
				return "Failed";
			}
			else{
				System.out.println("Document Data Class Modified successfully!!");
				genLog("Document Data Class Modified successfully!!");
				return "Success";
			}
			
		}
			catch(Exception e)
			{
				genLog("Exception in AddFolder : " + e);
				System.out.println("Exception in AddFolder : " + e);
			}
		return "Exception";
	}
	
	
	/**
	 * Creates the hourly log folder and file and returns the file path, built exactly as genLog
	 * builds it. Errors are printed and the path is still returned, or "" if the failure came
	 * before it was assigned.
	 */
	public String genLogFile() throws FileNotFoundException, NullPointerException {
		String strLogFilePath ="";
		String DATE_FORMAT_NOW = "dd-MM-yyyy HH";
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			String strCurDate = sdf.format(cal.getTime());
			strCurDate=strCurDate.replaceAll(":", "_");
			String strLogPath = strLogpath+File.separator+"NewgenLog"+File.separator+"DataClassLog";
			strLogFilePath = strLogPath+File.separator+"Log_"+strCurDate+".log";
			File dir = new File(strLogPath);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			File file = new File(strLogFilePath);
			if(!file.exists())
			{
				file.createNewFile();
			}
		} catch (Exception e) {
			System.out.println("ERROR: Exception Caught :: "+e.getMessage());
		}
		return strLogFilePath;
	}
	
	
	/**
	 * Ends the session held in userdbid. It returns true only when the server reports status 0,
	 * and false on any other status or on an exception.
	 */
	public boolean DisconnectCabinet(String strEngineName,String strAppServerIp) { 
		try{
			DMSXmlResponse xmlResponse = null;
			String inputxml = "<?xml version=1.0?>"+
								"<NGODisconnectCabinet_Input>"+
								"<Option>NGODisconnectCabinet</Option>"+
								"<CabinetName>"+strEngineName+"</CabinetName>"+
								"<UserDBId>"+userdbid+"</UserDBId>"+
								"</NGODisconnectCabinet_Input>";

			String sOutputXml = DMSCallBroker.execute(
					inputxml, strAppServerIp, Integer.parseInt(port), 0);
			xmlResponse = new DMSXmlResponse(sOutputXml);
			if(xmlResponse.getVal("Status").equalsIgnoreCase("0"))
			{
				genLog("Cabinet Disconnected Successfully!!");
			}
			return xmlResponse.getVal("Status")
					.equalsIgnoreCase("0");

		}
		catch(Exception e)
		{
			genLog("Exception in Disconnecting : " + e);
		}

		return false;
	}
	
	/**
	 * Loads connection and data-definition settings from NewgenSettings.ini in the working
	 * directory into the static fields, and stores the given credentials. It returns true only if
	 * server, cabinet, data-definition name and id, log path, user name and password are all
	 * non-empty. port is not checked here.
	 */
	public boolean ReadIni(String userName, String passWord) throws FileNotFoundException, NullPointerException
	{
		boolean bRetVal = false;
		try {
			
		    String strIniFilePath = System.getProperty("user.dir")+File.separator+"NewgenSettings.ini";
		    System.out.println("strIniFilePath : "+strIniFilePath);
			File fileIniPath = new File(strIniFilePath); 
			System.out.println("Status:"+fileIniPath.exists());
		    // When the file is missing nothing is assigned, so the check below sees whatever the
		    // static fields already hold: empty strings on first use, or values from an earlier
		    // call.
		    if (!fileIniPath.exists()) {
				System.out.println("ERROR: Configuration File is Missing. Please Contact Application Administrator.");
			} else {

				FileInputStream fisInput = new FileInputStream(fileIniPath);
				Properties prop = new Properties();
				try {
					prop.load(fisInput);

				} catch (IOException ex) {

					System.out.println("Exception Caught :: "+ex);
				}
				fisInput.close();
				strUserName = userName;
				strPassword =  passWord;		
				// getProperty returns null for a missing key, so trim throws. The outer catch then
				// leaves the result false, and later settings in this list stay unassigned.
				strAppServerIp = prop.getProperty("ApplicationServerIp").trim();
				strEngineName = prop.getProperty("CabinetName").trim();		
				datadefname = prop.getProperty("DataDefName").trim();
				datadefid = prop.getProperty("DataDefId").trim();
				strLogpath = prop.getProperty("LogPath").trim();
				port= prop.getProperty("port").trim();
				genLog("strAppServerIp : "+strAppServerIp);
				genLog("strUserName : "+strUserName);
				genLog("strPassword : ****");
				genLog("strEngineName : "+strEngineName);
				genLog("strLogpath : "+strLogpath);
				genLog("datadefname : "+datadefname);
				genLog("datadefid : "+datadefid);
				genLog("port : "+port);
				System.out.println("strAppServerIp : "+strAppServerIp);
				System.out.println("strUserName : "+strUserName);
				System.out.println("strPassword : ****");
				System.out.println("strEngineName : "+strEngineName);
				System.out.println("strLogpath : "+strLogpath);
				System.out.println("port : "+port);
				System.out.println("datadefname : "+datadefname);
				System.out.println("datadefid : "+datadefid);
			}
			if (!strAppServerIp.equals("") && !strEngineName.equals("") && !datadefname.equals("") && !datadefid.equals("") && !strLogpath.equals("")) {
					if (!strUserName.equals("") && !strPassword.equals("")) {
						bRetVal = true;
					} else {
						System.out.println("UserName & Password missing");
						genLog("UserName & Password missing");
					}
				} else {
					System.out.println("Value missing in ini file");
					genLog("Value missing in ini file");
				}
		} catch (Exception e) {
			System.out.println("ERROR: Exception Caught :: "+e.getMessage());
		}
		return bRetVal;
	}

	/**
	 * Runs one complete update and returns "Success" only if the settings load and the
	 * search-and-update returns "Success"; everything else gives "Fail". DCfieldsval holds the
	 * name`value pairs to write, joined by "~". DCkeyField and DCkeyval pick the documents to
	 * update. splitFlag "Y" tries to reuse a server session; any other value opens a new
	 * connection.
	 */
	public static String Main(String userName, String passWord,String DCfieldsval,String DCkeyField, String DCkeyval,String splitFlag) {
		
				String sgetDDefret = "";
				String sRetConnect="";
				boolean sRetDisConnect=false;
				
				try {
					// Cleared because the static field survives earlier calls, so a session id
					// from a previous run is not reused unless this run sets it.
					userdbid="";
					lanmerex_2 cabinet = new lanmerex_2();
					boolean bretread = cabinet.ReadIni(userName, passWord);
					
					genLog("Readini  Status (Main) - > "+ bretread);
					String SRetGePath = cabinet.genLogFile();
					genLog("Log generated Status (Main) - > "+ SRetGePath);
				if (bretread) 
				{
						
					genLog("splitFlag --> "+ splitFlag);
					
						// Any value other than "Y", including null, takes this branch and logs in
						// directly.
						if (!"Y".equals(splitFlag)){
							
							sRetConnect= cabinet
								.ConnectCabinet(strAppServerIp,
										strEngineName, strUserName,
										strPassword);
							genLog("ConnectCabinet Status (IF) -  > "+ sRetConnect);
						}
						else{
							// reuse an existing session if the server reports one
							sRetConnect = cabinet.getSessionID(strAppServerIp, "ODCustomFile//checkSessionID.jsp", strUserName);
							
							// Only an "NA" result falls back to a full login; any other returned
							// text is used as the session id unchecked.
							if(sRetConnect.equalsIgnoreCase("NA")){
								sRetConnect= cabinet
								.ConnectCabinet(strAppServerIp,
										strEngineName, strUserName,
										strPassword);
							genLog("ConnectCabinet Status (IF NA) -  > "+ sRetConnect);
							}
							else
							{
								userdbid = sRetConnect;
								genLog("ConnectCabinet Status (ELSE NA) -  > "+ userdbid);
							}
							
							
						}
						 
							genLog("ConnectCabinet Status (Main) -  > "+ sRetConnect);
													
							// Runs even if the connect failed; requests then carry an empty or
							// stale userdbid and the server status decides the outcome.
							sgetDDefret = cabinet.getdatadefvalues(strAppServerIp,
											strEngineName, datadefid, DCfieldsval,DCkeyField, DCkeyval);
							genLog("Dataclass Changed  Status (Main) -  > "+ sgetDDefret);
						
						// Only an exact "N" disconnects. "Y" leaves the reused session open, and
						// any other value leaves the new connection open.
						if ("N".equals(splitFlag)) {
							sRetDisConnect = cabinet.DisconnectCabinet(strEngineName,strAppServerIp);
							genLog("DisConnectCabinet Status (Main) -  >"+ splitFlag + " "+sRetDisConnect);
						}
						genLog("DisConnectCabinet Status (Main) -  >"+ splitFlag + " "+ sRetDisConnect);
							
					}
					
					if (!bretread)
						{
							return "Fail";
						}
					
					// Covers the "true", "Fail", "Exception" and null results from the lookup
					// chain. A null result throws here, and the catch also returns "Fail".
					if (!sgetDDefret.equalsIgnoreCase("Success")) {
						return "Fail";
					}
				} catch (Exception x) {
					x.printStackTrace();
					return "Fail";
				}

				return "Success";
			}

}
