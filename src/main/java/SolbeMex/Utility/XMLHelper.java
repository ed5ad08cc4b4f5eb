/*
 * Parses an XML string into a DOM Document and reads elements from it by tag name. Parse is the
 * entry point; its Document feeds GetRootElement, whose Element feeds the three lookup methods.
 * Parse failures are rethrown as unchecked exceptions.
 */
package SolbeMex.Utility;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XML辅助类
 */
public class XMLHelper {
	/**
	 * 获取一个XML元素
	 * @param parent Element节点
	 * @param elementName 元素名称
	 * @return 如果没有找到将返回null值
	 */
	public static Element GetElement(Element parent,String elementName){
		// getElementsByTagName searches all descendants, not just direct children, and item(0)
		// gives the first match in document order, or null when there is none.
		return (Element)parent.getElementsByTagName(elementName).item(0);
	}
	
	/**
	 * 获取一个XML元素的整数数值
	 * @param parent Element节点
	 * @param elementName 元素名称
	 * @return 元素文本解析出的整数
	 */
	public static int GetElementIntValue(Element parent,String elementName){
		// A missing element makes item(0) null, so getTextContent throws; non-numeric text makes
		// parseInt throw NumberFormatException.
		int value = Integer.parseInt(parent.getElementsByTagName(elementName).item(0).getTextContent());
		return value;
	}
	
	/**
	 * 获取一个XML元素的文本数值
	 * @param parent Element节点
	 * @param elementName 元素名称
	 * @return 如果没有找到将返回空字符串
	 */
	public static String GetElementStringValue(Element parent,String elementName){
		// For <a><b>7</b></a>, the name "b" gives "7", while "c" gives a length of 0, so "" is
		// returned.
		String value = parent.getElementsByTagName(elementName).getLength()>0?parent.getElementsByTagName(elementName).item(0).getTextContent():"";
		return value;
	}
	
	/**
	 * 获取根Element节点
	 * @param document Document文档对象
	 * @return 如果没有根节点将返回null值
	 */
	public static Element GetRootElement(Document document){
		return document.getDocumentElement();
	}
	
	/**
	 * 获取XML文档对象
	 * @param xml xml字符串
	 * @return XML文档对象，失败时抛出异常
	 */
	public static Document Parse(String xml){
        try {
        	// The declaration is added only when "<?xml" appears nowhere in the text, so the UTF-8
        	// bytes below match the declared encoding.
        	if (xml.contains("<?xml") == false){
        		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + xml;
        	}
        	
    		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(xml.getBytes("UTF8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // 不加载外部实体
            db.setEntityResolver(new EntityResolver() {
            	@Override
            	public InputSource resolveEntity(String publicId, String systemId) {
            		// Each external entity or DTD reference resolves to empty input instead of
            		// being read from its system id.
            		return new InputSource(new StringReader(""));
            	}
            });
            Document doc = db.parse(byteInputStream);
            return doc;
        } catch (Exception e) {
    		// The stack-trace string is discarded; the caller sees only the wrapped exception.
    		RuntimeExceptionEx.GetStackTraceString(e);
    		throw RuntimeExceptionEx.Create(e);
        }
	}
}
