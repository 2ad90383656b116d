/*
 * SAX handler that keeps the path of open element names in parents and collects the current text
 * in value. At each element end it first passes the trimmed text and the full path, closing
 * element included, to XMLNode.process, and only then removes that element. When two names remain,
 * it calls XMLNode.doAction for the record element that just closed.
 */
package app.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tangram.library.TngUtilities;

public class XMLParser extends DefaultHandler
{
   
   /**
    * Stack of open element names, root first; its size is the current nesting depth.
    */
   ArrayList<String> parents = new ArrayList<String>();
   
   @Override
   public void startDocument()
   {
      // Starting from an empty path keeps depth counts correct when the handler is reused for
      // another document.
      parents.clear();
   }
   
   @Override
   public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
   {
      // Used by XMLNode.process as the name of the element whose text it receives.
      XMLNode.actualName = qName;
      parents.add(qName);
   }
   
   String value = "";
   
   @Override
   public void endElement(String namespaceURI, String localName, String qName) throws SAXException
   {
      XMLNode.process(parents, value.trim());
      // Removed after process, which needs the closing element in the path for its depth-four
      // check.
      parents.remove(parents.size() - 1);
      
      // a record element has just been closed
      if (parents.size() == 2)
         XMLNode.doAction(parents);
      
      // Reset so text from one element is not added to the next.
      value = "";
      XMLNode.actualName = "";
   }
   
   @Override
   public void characters(char [] chars, int iStart, int iLen) 
   {
      try
      {
         String value2 = new String(chars, iStart, iLen);
         // SAX may split one text into several calls, so chunks are appended; the whole is trimmed when used.
         value += value2;
      }
      catch (Throwable e)
      {
         TngUtilities.exceptionLog(e); 
      }
   }
}
