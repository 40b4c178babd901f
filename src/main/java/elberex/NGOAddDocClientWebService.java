/*
 * Sends a file and its data class values to a document server in one SOAP call, with the file as
 * an attachment, and returns the text of the first child of the response's first body element.
 * AddDocument builds an addDocumentEx body holding the file name, the connection properties, the
 * data definition and one dataDefCriteriaArr for each value entry. It attaches the file read from
 * path and posts the message to the NGOAddDocServiceImp endpoint on jtsAddress:portId. Exceptions
 * are logged and not rethrown, so a failed call returns an empty string.
 */
package elberex;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

class NGOAddDocClientWebService
{

    /**
     * No data definition lookup happens here, so the caller must supply each field's id and type
     * inside strDCvalues.
     */
    public static String AddDocument(String jtsAddress, String portId, String cabinetName, String UserDBId, String volumeId, String folderIndex, String dataDefName, String dataDefIndex, String strDCvalues, String path, String filename)
    {
        String soapnodevalue = "";
        System.out.println("UserDBId"+UserDBId);
        // HashMap iteration order is unspecified, so these six elements can appear in param0 in a
        // different order from the one in which they were put.
        HashMap<String, String> propMap = new HashMap<String, String>();
        propMap.put("jtsAddress", jtsAddress);
        propMap.put("portId", portId);
        propMap.put("cabinetName", cabinetName);
        propMap.put("volumeId", volumeId);
        propMap.put("folderIndex", folderIndex);
        propMap.put("userDBId", UserDBId);
        try
        {
        	String nameSpace1 = "swa";
            String nameSpaceUri1 = "http://provider.ws.jts.omni.newgen.com";
            String nameSpace2 = "xsd";
            String nameSpaceUri2 = "http://adddoc.bdo.ws.jts.omni.newgen.com/xsd";
            javax.xml.soap.SOAPConnectionFactory soapConnectionFactory = javax.xml.soap.SOAPConnectionFactory.newInstance();
            javax.xml.soap.SOAPConnection connection = soapConnectionFactory.createConnection();
            javax.xml.soap.SOAPFactory soapFactory = javax.xml.soap.SOAPFactory.newInstance();
            javax.xml.soap.MessageFactory factory = javax.xml.soap.MessageFactory.newInstance();
            javax.xml.soap.SOAPMessage message = factory.createMessage();
            javax.xml.soap.SOAPHeader header = message.getSOAPHeader();
            javax.xml.soap.SOAPBody body = message.getSOAPBody();
            // The empty SOAP header is removed so that the envelope carries only the body.
            header.detachNode();
            javax.xml.soap.Name bodyName = soapFactory.createName("addDocumentEx", nameSpace1, nameSpaceUri1);
            javax.xml.soap.SOAPBodyElement bodyElement = body.addBodyElement(bodyName);
            // Elements under dataDefCriterionBDO use the xsd prefix declared here, while param0
            // and its direct children use swa.
            bodyElement.addNamespaceDeclaration(nameSpace2, nameSpaceUri2);
            javax.xml.soap.Name paramName = soapFactory.createName("param0", nameSpace1, nameSpaceUri1);
            javax.xml.soap.SOAPElement paramEle = bodyElement.addChildElement(paramName);
            javax.xml.soap.Name name = soapFactory.createName("name", nameSpace1, nameSpaceUri1);
            javax.xml.soap.SOAPElement symbol = paramEle.addChildElement(name);
           symbol.addTextNode(filename);
            System.out.println("FileName: "+filename);
            
            
            String propKey = null;
            String propVal = null;
            for(Iterator<String> iter = propMap.keySet().iterator(); iter.hasNext();)
            {
                propKey = iter.next();
                propVal = propMap.get(propKey);
                javax.xml.soap.Name propNm = soapFactory.createName(propKey, nameSpace1, nameSpaceUri1);
                javax.xml.soap.SOAPElement propEle = paramEle.addChildElement(propNm);
                propEle.addTextNode(propVal);
            }

            javax.xml.soap.Name dataDefCriName = soapFactory.createName("dataDefCriterionBDO", nameSpace1, nameSpaceUri1);
            javax.xml.soap.SOAPElement dataDefCriEle = paramEle.addChildElement(dataDefCriName);
            javax.xml.soap.Name dataDefIdNm = soapFactory.createName("dataDefIndex", nameSpace2, nameSpaceUri2);
            javax.xml.soap.SOAPElement dataDefIdEle = dataDefCriEle.addChildElement(dataDefIdNm);
            dataDefIdEle.addTextNode(dataDefIndex);
            javax.xml.soap.Name dataDefNm = soapFactory.createName("dataDefName", nameSpace2, nameSpaceUri2);
            javax.xml.soap.SOAPElement dataDefNameEle = dataDefCriEle.addChildElement(dataDefNm);
            dataDefNameEle.addTextNode(dataDefName);
            
            // An empty strDCvalues splits into one empty entry, which the length check skips, so
            // no criteria are added.
            int a = strDCvalues.split("~").length;


            // each "~"-separated entry is id`type`value
            for (int i = 0; i<= a-1; i++)
            {
            
                String item = strDCvalues.split("~")[i];
                System.out.println("Item Value: " +item);
                // an entry whose name is not a field of the data definition got no id and type
                if(item.split("`").length<3) continue;
                
                javax.xml.soap.Name dataDefCriArrNm = soapFactory.createName("dataDefCriteriaArr", nameSpace2, nameSpaceUri2);
                javax.xml.soap.SOAPElement dataDefCriArrEle = dataDefCriEle.addChildElement(dataDefCriArrNm);
                
                
                javax.xml.soap.Name indexIdNm = soapFactory.createName("indexId", nameSpace2, nameSpaceUri2);
                javax.xml.soap.SOAPElement indexIsEle = dataDefCriArrEle.addChildElement(indexIdNm);
                indexIsEle.addTextNode(item.split("`")[0]);
                
                javax.xml.soap.Name indexTypeNm = soapFactory.createName("indexType", nameSpace2, nameSpaceUri2);
                javax.xml.soap.SOAPElement indexTypeEle = dataDefCriArrEle.addChildElement(indexTypeNm);
                indexTypeEle.addTextNode(item.split("`")[1]);
                
                javax.xml.soap.Name indexValueNm = soapFactory.createName("indexValue", nameSpace2, nameSpaceUri2);
                javax.xml.soap.SOAPElement indexValueEle = dataDefCriArrEle.addChildElement(indexValueNm);
                indexValueEle.addTextNode(item.split("`")[2]);
                
                
            }
            
            
            String filepath =  "file:///" + path;

            URL docUrl = new URL(filepath);
            javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(docUrl);
            javax.xml.soap.AttachmentPart attachment = message.createAttachmentPart(dataHandler);
            String type = attachment.getContentType();
            System.out.println("type:" + type);
            attachment.setContentId("attached_image");
            message.addAttachmentPart(attachment);
            URL endpoint = new URL("http://" + jtsAddress + ":" + portId +"/axis2/services/NGOAddDocServiceImp");
            javax.xml.soap.SOAPMessage response = connection.call(message, endpoint);
            connection.close();
            javax.xml.soap.SOAPBody soapbody = response.getSOAPBody();
            Iterator soapiterator = soapbody.getChildElements();
            // Only the first child of the first body element is read. A body with no children
            // leaves the result empty, and a first element with no children makes next() throw,
            // which the catch below logs.
            if(soapiterator.hasNext())
            {
                javax.xml.soap.SOAPBodyElement soapbodyelement = (javax.xml.soap.SOAPBodyElement)soapiterator.next();
                Iterator soapelementiterator = soapbodyelement.getChildElements();
                javax.xml.soap.SOAPElement soapelement = (javax.xml.soap.SOAPElement)soapelementiterator.next();
                soapnodevalue = soapelement.getValue();
                System.out.println("SOAP Response"+soapnodevalue);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            NGOconnectcabinet.errLog("Exception !!! Adding Document" +ex);
        }
        return soapnodevalue;
    }
}
