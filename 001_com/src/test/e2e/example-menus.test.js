// The portal's menus as an accordion and a widget's toolbar on the example page, from the stand-in's menus.
const test = require('node:test');
const { withPage } = require('./example');

test('Copy in the accordion reaches the clipboard on the hub, and the toolbar enables Paste', () => withPage(async (page) => {
	await page.click('#example-menus');
	const widget = '#example-menus-widget';
	await page.waitForSelector(`${widget} #toolbarPaste.x-item-disabled`, { timeout: 10000 });
	await page.click(`${widget} div#menuEdit .x-panel-header:has-text("EDIT")`);
	await page.click(`${widget} #menuEditCopy:has-text("Copy")`);
	await page.waitForSelector(`${widget} #toolbarPaste:not(.x-item-disabled)`, { timeout: 10000 });
}));
