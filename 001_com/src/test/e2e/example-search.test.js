// The search toolbars on the example page: a query's hits from the stand-in, narrowed by a facet.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

test('a query typed in a search toolbar gives its hits by name, a facet narrows them', () => withPage(async (page) => {
	await page.click('#example-search');
	const widget = '#example-search-widget';
	await page.fill('#example-searchtoolbar input', 'Apollo');
	await page.press('#example-searchtoolbar input', 'Enter');
	assert.match(await result(page, 'hits: Apollo'),
		/hits: Apollo, Specifications, Test reports, Apollo system specification, Apollo interface control, Apollo project plan$/);
	await page.click(`${widget} button:has-text("Owner: mlee")`);
	assert.match(await result(page, 'hits: Test reports'), /\nhits: Test reports$/);
	// the facet bar shows the facet chosen
	await page.waitForSelector(`${widget} .x3-search-facet-value:has-text("mlee")`);
	await page.fill('#example-docmenutoolbar input', 'Hermes');
	await page.press('#example-docmenutoolbar input', 'Enter');
	assert.match(await result(page, 'hits: Hermes'), /\nhits: Hermes, Hermes telemetry budget$/);
}));

test('save search gives back the name typed', () => withPage(async (page) => {
	await page.click('#example-savesearch');
	await page.fill('.x-window:has-text("Save search") input[type=text]', 'Apollo documents');
	await page.click('.x-window:has-text("Save search") button:has-text("OK")');
	assert.match(await result(page, 'save search'), /save search ok: Apollo documents/);
}));
