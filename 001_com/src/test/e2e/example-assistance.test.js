// The assistance dialogs that the example dialog's fields open, with what the D2FS stand-in answers, and the value
// chosen going back into the field.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, settled, openFolders, values } = require('./example');

/** Waits for the row in the grid of the window, and returns the grid's text. */
async function rows(page, window, row) {
	await page.waitForSelector(`${window} .x-grid3-row:has-text(${JSON.stringify(row)})`);
	return page.innerText(`${window} .x-grid3-body`);
}

/** Moves an option of the assistance list to the chosen ones, as a double click does. */
async function pick(page, window, option) {
	const item = `${window} .x-combo-list-item:text-is(${JSON.stringify(option)})`;
	await page.dispatchEvent(item, 'mousedown');
	await page.dispatchEvent(item, 'dblclick');
}

test('browse document: a folder\'s documents, the favorites, a search; the one chosen goes into the field', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.click('#template #browse');
	const browse = '.x-window:has-text("Select documents")';
	await settled(page);
	await page.click(`${browse} .x-tree3-node-text:text-is("Projects")`);
	assert.match(await rows(page, browse, 'Hermes telemetry'), /Apollo launch system/);
	await settled(page);
	await page.dblclick(`${browse} .x-grid3-row:has-text("Apollo launch system")`);
	await settled(page);
	await page.dblclick(`${browse} .x-grid3-row:has-text("Apollo test campaign")`);
	assert.match(await rows(page, browse, 'Stage 2 thermal test'), /Fairing separation test/);
	await settled(page);
	await page.click(`${browse} #assistance-favorites-button button`);
	assert.match(await rows(page, browse, 'Apollo project plan'), /Specification template/);
	await settled(page);
	await page.click(`${browse} #assistance-search-button button`);
	await page.fill(`${browse} #searchText-input-input`, 'vibration');
	await page.press(`${browse} #searchText-input-input`, 'Enter');
	const found = await rows(page, browse, 'Stage 2 vibration test');
	assert.match(found, /Stage 1 vibration test[^]*Stage 3 vibration test/);
	assert.doesNotMatch(found, /thermal/);
	await page.click(`${browse} .x-grid3-row:has-text("Stage 2 vibration test")`);
	await page.click(`${browse} button:has-text("OK")`);
	assert.strictEqual(await page.inputValue('#template input'), 'Stage 2 vibration test');
	assert.match(await values(page), /template=0900000180000313;/);
}));

test('browse several documents, then a document\'s relations: a target from the stand-in joins the list', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.dispatchEvent('#references #browse', 'click');
	const browse = '.x-window:has-text("Select documents")';
	await openFolders(page, browse, 'Apollo launch system', 'Apollo specifications');
	await page.click(`${browse} .x-grid3-row:has-text("Apollo system specification")`);
	await page.dispatchEvent(`${browse} #add`, 'click');
	await page.click(`${browse} button:has-text("OK")`);
	await page.dispatchEvent('#references .x-combo-list-item:text-is("Apollo system specification")', 'mousedown');
	await page.dispatchEvent('#references #addRelations', 'click');
	const relations = '.x-window:has-text("Relations of Apollo system specification")';
	assert.match(await rows(page, relations, 'Apollo interface control'), /Specification template[^]*Stage 1 vibration test/);
	// the row selected before is not added with the one selected now
	await page.click(`${relations} .x-grid3-row:has-text("Specification template")`);
	await page.click(`${relations} .x-grid3-row:has-text("Apollo interface control")`);
	await page.dispatchEvent(`${relations} #add`, 'click');
	await page.click(`${relations} button:has-text("OK")`);
	assert.match(await values(page), /references=0900000180000301¬0900000180000302;/);
}));

test('browse folder: the stand-in\'s folders; the path chosen goes into the field', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.dispatchEvent('#location #browse', 'click');
	const browse = '.x-window:has-text("Select a folder")';
	await page.dblclick(`${browse} .x-tree3-node-text:text-is("Projects")`);
	await page.dblclick(`${browse} .x-tree3-node-text:text-is("Apollo")`);
	await page.click(`${browse} .x-tree3-node-text:text-is("Test reports")`);
	await page.click(`${browse} button:has-text("OK")`);
	assert.strictEqual(await page.inputValue('#location input'), '/Projects/Apollo/Test reports');
	assert.match(await values(page), /location=0c00000180000101\/0b00000180000201\/0b00000180000203;/);
}));

test('list and async list: the options the IDialog answers, chosen in the assistance, go into the fields', () => withPage(async (page) => {
	await page.click('#example-dialog');
	const list = '#AssistanceListDialog:visible';
	await page.dispatchEvent('#authors #assistance', 'click');
	await pick(page, list, 'Mary Lee');
	await page.click(`${list} button:has-text("OK")`);
	// the async list asks its options when a filter is typed
	await page.dispatchEvent('#keywords #assistance', 'click');
	await page.fill(`${list} #assistance-input input`, 'tele');
	await page.press(`${list} #assistance-input input`, 'Enter');
	await pick(page, list, 'Telemetry');
	await page.click(`${list} button:has-text("OK")`);
	assert.match(await values(page), /authors=jsmith¬mlee; keywords=telemetry;/);
}));

test('user e-mail list: a user the IDialog answers and addresses added go into the field', () => withPage(async (page) => {
	await page.click('#example-dialog');
	const list = '#AssistanceListDialog:visible';
	await page.dispatchEvent('#mailto #assistance', 'click');
	await page.fill(`${list} #assistance-input input`, 'mary');
	await page.press(`${list} #assistance-input input`, 'Enter');
	await pick(page, list, 'Mary Lee');
	await page.click(`${list} button:has-text("OK")`);
	await page.dispatchEvent('#mailto #add', 'click');
	const add = '.x-window:has-text("Add email addresses")';
	await page.fill(`${add} textarea`, 'ops@d2demo.com; qa@d2demo.com');
	await page.click(`${add} button:has-text("OK")`);
	assert.match(await values(page), /mailto=mlee@d2demo.com¬ops@d2demo.com¬qa@d2demo.com;/);
}));

test('open file: the browser\'s file chooser; the file chosen goes into the field', () => withPage(async (page) => {
	await page.click('#example-dialog');
	const chooser = page.waitForEvent('filechooser');
	await page.dispatchEvent('#attachment #browse', 'click');
	await (await chooser).setFiles({ name: 'test-plan.pdf', mimeType: 'application/pdf', buffer: Buffer.from('%PDF-1.4\n') });
	assert.strictEqual(await page.inputValue('#attachment input[type=text]'), 'test-plan.pdf');
	assert.match(await values(page), /attachment=test-plan.pdf;/);
}));
