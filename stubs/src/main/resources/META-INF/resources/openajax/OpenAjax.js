// Stand-in for the OpenAjax Hub 2.0 library, with only what x3 calls: a ManagedHub, InlineContainers and InlineHubClients that connect, subscribe, unsubscribe and publish (exact topics, synchronous delivery).
var OpenAjax = OpenAjax || {};
OpenAjax.hub = OpenAjax.hub || {};

OpenAjax.hub.ManagedHub = function(params) {
	this._subscriptions = {};
	this._count = 0;
};

OpenAjax.hub.InlineContainer = function(hub, clientID, params) {
	this._hub = hub;
};

OpenAjax.hub.InlineHubClient = function(params) {
	this._hub = params.InlineHubClient.container._hub;
};

OpenAjax.hub.InlineHubClient.prototype.connect = function() {
};

/** onData is called as onData(topic, data) for each message published on topic; returns the subscription id. */
OpenAjax.hub.InlineHubClient.prototype.subscribe = function(topic, onData) {
	var id = String(++this._hub._count);
	this._hub._subscriptions[id] = {topic: topic, onData: onData};
	return id;
};

OpenAjax.hub.InlineHubClient.prototype.unsubscribe = function(subscriptionID) {
	delete this._hub._subscriptions[subscriptionID];
};

OpenAjax.hub.InlineHubClient.prototype.publish = function(topic, data) {
	var all = this._hub._subscriptions, matching = [];
	for (var id in all) {
		if (all[id].topic === topic) {
			matching.push(all[id].onData);
		}
	}
	for (var i = 0; i < matching.length; i++) {
		try {
			matching[i](topic, data);
		} catch (e) {
			if (typeof console !== "undefined") {
				console.error("OpenAjax subscriber for " + topic + " failed", e);
			}
		}
	}
};
