package com.emc.x3.server;

import com.emc.d2fs.interfaces.ID2fsService;
import com.emc.d2fs.models.context.Context;
import com.emc.x3.client.common.exceptions.X3MissingContextException;
import com.emc.x3.server.context.ContextManager;
import com.emc.x3.server.ioc.WidgetMode;
import com.extjs.gxt.ui.client.util.Format;
import com.google.gwt.user.client.rpc.IncompatibleRemoteServiceException;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RpcTokenException;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RPCServletUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The {@link GuiceRemoteServiceServlet} adds support for Google Guice to the
 * default {@link RemoteServiceServlet}.
 */
@Singleton
public class GuiceRemoteServiceServlet
        extends D2XsrfProtectedServiceServlet
{
	/*
	 * Named constants
	 */
	private static final long serialVersionUID = -5236651995130855228L;

	protected static final String CTX_MANAGER = "CtxManager";

	// Google Guice injector
	@Inject
	private Injector injector;

	// Widget Mode
	@Inject @WidgetMode boolean widgetMode;
	
	/**
	 * Process a call originating from the client.
	 * 
	 * @param payload the encoded request payload
	 * @return an encoded response
	 */
	@Override
    public String processCall(String payload) throws SerializationException {
		// Each call gets a new ContextManager on the request before decoding, because every
		// context accessor below reads it from this attribute.
		getThreadLocalRequest().setAttribute(CTX_MANAGER, new ContextManager(getThreadLocalRequest().getSession()));

        // This runs outside the try, so a rejected strong name leaves processCall as a
        // SecurityException instead of an encoded failure.
        checkPermutationStrongName();

        try {
            // A null type lets any RemoteService method be decoded; its instance then comes from
            // the injector, keyed by the method's declaring class.
            RPCRequest rpcRequest = RPC.decodeRequest(payload, null, this);
            onAfterRequestDeserialized(rpcRequest);

            RemoteService service = getServiceInstance(rpcRequest.getMethod().getDeclaringClass());

            return RPC.invokeAndEncodeResponse(service, rpcRequest.getMethod(),
                    rpcRequest.getParameters(), rpcRequest.getSerializationPolicy(),
                    rpcRequest.getFlags());
        } catch (IncompatibleRemoteServiceException ex) {
            /*
             * Encode the esoteric IncompatibleRemoteServiceException so that it is
             * thrown cleanly to the client.
             */
            IncompatibleRemoteServiceException ex1 = new IncompatibleRemoteServiceException(Format.htmlEncode(ex.getMessage()));

            // The message is HTML-encoded before it is logged and sent back to the client.
            log("An IncompatibleRemoteServiceException was thrown while processing this call.", ex1);

            return RPC.encodeResponseForFailure(null, ex1);
        } catch(RpcTokenException tokenException) {
        	
        	log("An RpcTokenException was thrown while processing this call.", tokenException);
        	
        	return RPC.encodeResponseForFailure(null, tokenException);
        
        }
    }

	/**
	 * Whatever the injector binds for the declaring class is cast to RemoteService.
	 */
	private RemoteService getServiceInstance(Class serviceClass) {
		return (RemoteService) injector.getInstance(serviceClass);
	}

	/**
	 * Overridden to support graphiX3 mode
	 */
	@Override
	protected String readContent(HttpServletRequest request) throws ServletException, IOException {
		// Outside widget mode the body is read as form-urlencoded content; in widget mode the
		// inherited reader and its content checks apply.
		if (!widgetMode) {
			return RPCServletUtils.readContent(request, "application/x-www-form-urlencoded", null);
		} else {
			return super.readContent(request);
		}
	}

	@Override
	protected void checkPermutationStrongName() throws SecurityException {
		// The strong-name check is enforced only in widget mode.
		if (!widgetMode) {
			return;
		} else {
			super.checkPermutationStrongName();
		}
	}

	protected ID2fsService getD2FServiceInstance(final Class<? extends ID2fsService> serviceClass) {
		return (ID2fsService) injector.getInstance(serviceClass);
	}

    /**
     * Return the context for the given UID, and clone it if mentionned.
     *
     * @param uid     The UID.
     * @param doClone If you should use a CLONE of the context!!!
     * @return null if there is no context manager, or the context itself
     * @throws X3MissingContextException if there is no context with the given UID.
     */

    public final Context getContext(final String uid, final boolean doClone) throws X3MissingContextException {
        // Returns null when no ContextManager is on the request, for example when called outside
        // processCall.
        Context result = null;
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            result = contextManager.getContext(uid, doClone);
        }
        return result;
    }

    /**
     * Return the clone of the context for the given UID.
     *
     * @param uid The UID.
     * @return null if there is no context manager, or the clone of the context itself
     * @throws X3MissingContextException if there is no context with the given UID.
     */
    public final Context getContext(final String uid) throws X3MissingContextException {
        return getContext(uid, true);
    }

    /**
     * Like getContext, this returns null when no ContextManager is bound.
     */
    public final Set<Context> getUniqueContextsForUserAndDocbase() throws X3MissingContextException {
        Set<Context> result = null;
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            result = contextManager.getUniqueContextsForUserAndDocbase();
        }
        return result;
    }

    public final Set<Context> getAllContexts() throws X3MissingContextException {
    	Set<Context> result = null;
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            result = contextManager.getAllContexts();
        }
        return result;
	}
    

    public final List<Context> getAllContextsForUserAndDocbase(final String uid) throws X3MissingContextException {
        List<Context> result = null;
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            result = contextManager.getAllContextsForUserAndDocbase(uid);
        }
        return result;
    }
     
    /**
     * When no ContextManager is bound, this and the other mutators below do nothing.
     */
    public final void addContext(final String uid, final Context context) {
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            contextManager.addContext(uid, context);
        }
    }

    public final void removeContext(final String uid) {
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            contextManager.removeContext(uid);
        }
    }

    public final void clearContext() {
        final ContextManager contextManager = getContextManager();
        if (contextManager != null) {
            contextManager.clearContext();
        }
    }

    /**
     * Needs a request bound to the current thread; the attribute is set at the start of
     * processCall.
     */
    protected final ContextManager getContextManager() {
        return (ContextManager) getThreadLocalRequest().getAttribute(CTX_MANAGER);
    }

}
