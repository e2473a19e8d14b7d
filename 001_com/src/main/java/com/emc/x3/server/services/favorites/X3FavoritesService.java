package com.emc.x3.server.services.favorites;

import com.emc.d2fs.interfaces.IFavoritesService;
import com.emc.d2fs.models.context.Context;
import com.emc.d2fs.services.favorites_service.AddToFavoritesRequest;
import com.emc.d2fs.services.favorites_service.AddToFavoritesResponse;
import com.emc.d2fs.services.favorites_service.RemoveFromFavoritesRequest;
import com.emc.d2fs.services.favorites_service.RemoveFromFavoritesResponse;
import com.emc.x3.server.services.X3AbstractService;

import java.util.List;

/**
 * Implement method of interface IFavoritesService. Provides ability to
 * add/remove objects from favorites list.
 */
public class X3FavoritesService extends X3AbstractService implements
		IFavoritesService {

	/**
	 * This is implementation method of 
	 * {@link IFavoritesService#addToFavorites(Context, List)}
	 * 
	 * @see IFavoritesService#addToFavorites(Context, List)
	 */
	@Override
	public boolean addToFavorites(Context context, List<String> ids)
			throws Exception {
		// Favorites requests carry only the context and ids. No base URL is set, unlike the export
		// calls.
		AddToFavoritesRequest request = new AddToFavoritesRequest();
		request.setContext(context);
		// ids must not be null, because addAll rejects a null collection. An empty list is sent as
		// is.
		request.getIds().addAll(ids);
		AddToFavoritesResponse response = (AddToFavoritesResponse) 
		webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

	/**
	 * This is implementation method of 
	 * {@link IFavoritesService#removeFromFavorites(Context, List)}
	 * 
	 * @see IFavoritesService#removeFromFavorites(Context, List)
	 */
	@Override
	public boolean removeFromFavorites(Context context, List<String> ids)
			throws Exception {

		RemoveFromFavoritesRequest request = new RemoveFromFavoritesRequest();
		request.setContext(context);
		// Same rule as adding: ids must be non-null, and an empty list is still sent.
		request.getIds().addAll(ids);
		RemoveFromFavoritesResponse response = (RemoveFromFavoritesResponse)
		webServiceSupport.getWebServiceTemplate().marshalSendAndReceive(request);
		return response.isResult();
	}

}
