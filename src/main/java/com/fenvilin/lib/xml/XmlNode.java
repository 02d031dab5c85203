/*
 * Holds one element of a parsed XML tree: its tag name, its text, its attributes by qualified
 * name, and its children in the order they were appended. The parser builds nodes top-down,
 * passing the parent to the constructor and then appending the node to that parent. Readers walk
 * down from the root with getNode and getChildList.
 */
package com.fenvilin.lib.xml;

import com.fenvilin.lib.util.LogUtil;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlNode {

	private XmlNode parentNode;

	private Vector<XmlNode> childlist = new Vector<XmlNode>();

	private String nodeName;

	private String nodeValue;
	
	private Properties properties = new Properties();

	public XmlNode(String nodeName, XmlNode parentNode) {
		this.nodeName = nodeName;
		this.parentNode = parentNode;
	}

	public void setAttributes(Attributes attrs) {
		String key;
		String value;
		for (int i = 0; i < attrs.getLength(); i++) {
			key = attrs.getQName(i);
			value = attrs.getValue(i);
			properties.put(key, value);
		}
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getNodeValue() {
		return nodeValue;
	}

	/**
	 * Returns true only for a node made without a parent, such as the parser's root node.
	 */
	public boolean isChildNode() {
		return (parentNode == null);
	}

	public XmlNode getParent() {
		return parentNode;
	}

	public void appendChild(XmlNode child) {
		childlist.add(child);
	}

	/**
	 * Searches direct children only and returns the first one whose name is exactly equal, or null
	 * if none matches.
	 */
	public XmlNode getNode(String nodeName) {
		XmlNode child;
		XmlNode ret = null;

		Enumeration<XmlNode> enu = childlist.elements();
		while (enu.hasMoreElements()) {
			child = enu.nextElement();
			if (child.nodeName.equals(nodeName)) {
				ret = child;
				break;
			}
		}
		return ret;
	}

	public Enumeration<XmlNode> getChildList() {
		return childlist.elements();
	}

	/**
	 * 获取节点属性
	 * 
	 * @param attrName
	 *            属性名称
	 */
	public String getAttribute(String attrName) {
		return properties.getProperty(attrName);
	}
	
	/**
	 * Returns -1 when the attribute is missing or is not an integer, so a stored "-1" cannot be
	 * told apart from those cases.
	 */
	public int getIntAttribute(String attrName) {
		int result = -1;
		if (null != properties.getProperty(attrName)) {
			try {
				result = Integer.parseInt(properties.getProperty(attrName));
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public void printNodes() {
		LogUtil.d(this,"nodeName: " + nodeName + " value: " + nodeValue);
		if (null != childlist) {
			for (XmlNode node : childlist) {
				node.printNodes();
			}
		}
	}

}
