/*
 * Hooks GWT RPC proxy generation so that createProxyCreator passes every remote service interface
 * to the nested ProxyCreator. That creator lets the library write the usual proxy methods, then
 * appends one extra method to the same generated class body.
 */
package com.emc.x3.rebind;

import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.core.ext.typeinfo.JMethod;
import com.google.gwt.core.ext.typeinfo.TypeOracle;
import com.google.gwt.user.rebind.SourceWriter;
import com.google.gwt.user.rebind.rpc.SerializableTypeOracle;

import java.util.Map;

/**
 * Adds a getRpcToken method to the generated service proxies, returning the portal XSRF token.
 */
public class ServiceInterfaceProxyGenerator extends com.google.gwt.user.rebind.rpc.ServiceInterfaceProxyGenerator {

	protected class ProxyCreator extends com.google.gwt.user.rebind.rpc.ProxyCreator {

		public ProxyCreator(JClassType serviceIntf) {
			super(serviceIntf);
		}

		/**
		 * Generates the default proxy methods plus the getRpcToken override
		 */
		@Override
		protected void generateProxyMethods(SourceWriter w, SerializableTypeOracle serializableTypeOracle, TypeOracle typeOracle, Map<JMethod, JMethod> syncMethToAsyncMethMap) {
			super.generateProxyMethods(w, serializableTypeOracle, typeOracle, syncMethToAsyncMethMap);
			overrideGetRpcTokenMethod(w);
		}

		private void overrideGetRpcTokenMethod(SourceWriter w) {
	        // The emitted method calls PortalUtils.getXsrfToken() each time getRpcToken is
	        // invoked, so the token is read at call time rather than fixed during generation.
	        w.print("@Override\n" +
	        		"public com.google.gwt.user.client.rpc.RpcToken getRpcToken() {\n" +
	        		"return com.emc.x3.client.common.utils.PortalUtils.getXsrfToken();\n" +
	        		"}\n");
		}
	}

	@Override
	protected com.google.gwt.user.rebind.rpc.ProxyCreator createProxyCreator(JClassType remoteService) {
		// GWT calls this once per remote service interface being proxied.
		return new ProxyCreator(remoteService);
	}
}
